/*
 * Parses a brace-less JSON fragment and builds a dotted version string from the val fields of
 * three version objects.
 */
package qpc.json;

import org.json.JSONException;
import org.json.JSONObject;

public class QPCVersion {
    public String version = ""; public JSONObject header;
    
    public QPCVersion(String content) {
        try {
            header = new JSONObject("{" + content + "}");
        } catch (JSONException e) {
        }
        getData();
    }
    public void getData() {
        try {
            // Set only when all three keys resolve, e.g. 1, 2, 3 gives 1.2.3; otherwise it stays
            // empty.
            version = header.getJSONObject("major_version").getString("val") + "." +
                    header.getJSONObject("minor_version").getString("val") + "." +
                    header.getJSONObject("internal_version").getString("val");
        } catch (JSONException e) { } catch (Exception e) { }
    }
    public String getVersion() { return this.version; }
}
