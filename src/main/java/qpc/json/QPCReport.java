/*
 * Parses an analysis report header into the read/write mix, IOPS percentages, improvement factor,
 * hot-data size, pattern and recommendation. The header arrives as bare JSON members, and each
 * member wraps its value as {"val": ...}. The constructor parses and reads at once, and any
 * failure is swallowed, leaving the defaults.
 */
package qpc.json;

import org.json.JSONException;
import org.json.JSONObject;

import qpc.process.QPCDateTime;

public class QPCReport {
    private JSONObject header;
    private long analysedTime = 0, actualIOPS = 0, predictedIOPS = 0;
    private double readPercentage = 0, writePercentage = 0, hotSize = 0, improvement = 0;
    private String hotSizeUnit = "", ioPattern = "", recommendation = "";

    public QPCReport(String content) {
        try {
            // If parsing fails, header stays null. getData's generic catch then absorbs the
            // resulting NullPointerException, so the report holds only defaults: zeros and empty
            // strings.
            header = new JSONObject("{" + content + "}");
        } catch (JSONException e) {
        }
        getData();
    }

    /**
     * Reads stop at the first missing or mistyped key. Fields read before that key keep their
     * values, and later ones keep their defaults.
     */
    public void getData() {
        try {
            analysedTime = header.getJSONObject("analysed_time").getLong("val");
            readPercentage = header.getJSONObject("read_percentage").getDouble("val");
            writePercentage = header.getJSONObject("write_percentage").getDouble("val");
            actualIOPS = header.getJSONObject("actual_iops_percentage").getLong("val");
            predictedIOPS = header.getJSONObject("predicted_iops_percentage").getLong("val");
            improvement = header.getJSONObject("improvement").getDouble("val");
            hotSize = header.getJSONObject("hot_size").getDouble("val");
            hotSizeUnit = header.getJSONObject("hot_size_unit").getString("val");
            ioPattern = header.getJSONObject("io_pattern").getString("val");
            recommendation = header.getJSONObject("recommendation").getString("val");
        } catch (JSONException e) { } catch (Exception e) { }
    }

    /**
     * analysedTime holds the engine's numeric value as read; only this getter formats it, through
     * QPCDateTime.
     */
    public String getAnalysedTime() { return QPCDateTime.convertToHumanDate(analysedTime); }
    public long getActualIOPSPercentage() { return actualIOPS; }
    public long getPredictedIOPSPercentage() { return predictedIOPS; }
    public double getReadPercentage() { return readPercentage; }
    public double getWritePercentage() { return writePercentage; }
    public double getHotSize() { return hotSize; }
    public String getHotSizeUnit() { return hotSizeUnit; }
    public double getImprovement() { return improvement; }
    public String getIOPattern() { return ioPattern; }
    public String getRecommendation() { return recommendation; }
}
