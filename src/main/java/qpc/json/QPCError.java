/*
 * Turns an engine reply into an error message, keeping the default text if the reply has no
 * readable error_msg value.
 */
package qpc.json;

import org.json.JSONException;
import org.json.JSONObject;

public class QPCError {
    private JSONObject header;
    private String errorMessage = "Internal error";

    public QPCError(String content) {
        try {
            // The reply comes without its outer braces, so they are added before parsing.
            header = new JSONObject("{" + content + "}");
            errorMessage = header.getJSONObject("error_msg").getString("val");
        } catch (JSONException e) { } catch (Exception e) { }
    }

    public String getErrorMessage() { return errorMessage; }
}
