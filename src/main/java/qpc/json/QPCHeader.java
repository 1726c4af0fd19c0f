/*
 * Parses a trace header into name, description, drive type, times and event count, and formats the
 * times for display. The header arrives as bare JSON members, and each member wraps its value as
 * {"val": ...}. Parse and read failures are swallowed, leaving the defaults.
 */
package qpc.json;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

import qpc.process.QPCDateTime;

public class QPCHeader {
    private JSONObject header;
    private String traceName = "", description = "", drivetype = "", numberOfEvents = "0";
    private long startTime = 0, endTime = 0;

    public QPCHeader(String content) {
        try {
            // On a parse failure header stays null. getData's generic catch then swallows the
            // resulting NullPointerException, so every field keeps its default.
            header = new JSONObject("{" + content + "}");
        } catch (JSONException e) {
        }
        getData();
    }

    /**
     * Keys are read in this order, and the first missing one ends the read, so fields read before
     * it keep their values.
     */
    public void getData() {
        try {
            traceName = header.getJSONObject("trace_name").getString("val");
            description = header.getJSONObject("description").getString("val");
            drivetype = header.getJSONObject("drive_type").getString("val");
            startTime = header.getJSONObject("start_time").getLong("val");
            endTime = header.getJSONObject("end_time").getLong("val");
            numberOfEvents = header.getJSONObject("num_of_events").getString("val");
        } catch (JSONException e) { } catch (Exception e) { }
    }

    public String getTraceName() { return traceName; }
    public String getStartTime() { return QPCDateTime.convertToHumanDate(startTime); }
    public String getDuration() { return QPCDateTime.getDuration(startTime, endTime); }
    public String getDescription() { return description; }
    public String getDrivetype() { return drivetype; }
    public BigInteger getEventCount() { return new BigInteger(numberOfEvents); }
    /** The trace's length in seconds **/
    public long getDurationSeconds() { return endTime - startTime; }
}
