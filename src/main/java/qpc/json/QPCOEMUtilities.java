package qpc.json;

import org.json.JSONException;
import org.json.JSONObject;

public class QPCOEMUtilities {
    /** GUIMode names kept in Config.xml: theme1 is the classic look, theme2 the new one **/
    public static final String theme1 = "Classic";
    public static final String theme2 = "New";
    /**
     * These are static, so every instance overwrites them. A key that fails to read keeps the
     * value from the last instance that read it.
     */
    public static String title = "", copyright = "";
    private JSONObject header;

    public QPCOEMUtilities(String content) {
        try {
            header = new JSONObject("{" + content + "}");
            title = header.getJSONObject("title").getString("val");
            copyright = header.getJSONObject("copyright").getString("val");
        } catch (JSONException e) { } catch (Exception e) { }
    }
}
