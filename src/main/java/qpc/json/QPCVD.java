/*
 * Parses a JSON fragment into one object that holds storage-volume I/O statistics: header fields,
 * read and write totals, per-size-bucket counts and megabyte figures, and alignment histograms as
 * chart series. The constructor parses the fragment and picks out the nested "data" and "dataext"
 * objects. It then builds the inner Read and Write holders, which copy bucket values out of those
 * two objects, and finally calls loadData for the header fields. loadAlignedData is a separate
 * later step that takes its own fragment and adds points to the two series. Parse failures are
 * mostly swallowed, so missing keys leave fields at their defaults and maps partly filled.
 */
package qpc.json;

import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jfree.data.xy.XYSeries;
import org.json.JSONException;
import org.json.JSONObject;

public class QPCVD {
    /**
     * Starts as an empty object, so if parsing fails, loadData still runs against it: its first
     * lookup throws JSONException, which is caught, and every header field keeps its default of
     * null or 0.
     */
    private JSONObject header = new JSONObject();
    private JSONObject alignedheader;
    private String vdinfoSize, vdname, numberOfEvents;
    private BigInteger eventcount;
    private long lba_min, lba_max;
    /**
     * data and dataext default to empty objects, so Read and Write never dereference null. When
     * "data" or "dataext" is missing, their lookups throw JSONException and their maps stay empty
     * instead.
     */
    private JSONObject data = new JSONObject(), dataext = new JSONObject(), aligneddata;
    private long totalReads = 0, totalWrites = 0;
    private Read m_read;
    private Write m_write;
    /**
     * Points added by loadAlignedData accumulate here across calls rather than replacing earlier
     * ones.
     */
    private XYSeries readaligned = new XYSeries("Read"), writealigned = new XYSeries("Write");

    public QPCVD(String content) {
        try {
            // content is expected to be bare object members without the outer braces, so wrapping
            // it yields one complete object. If "data" is missing, the exception skips the
            // "dataext" line too, and both keep their empty defaults.
            header = new JSONObject("{" + content + "}");
            data = header.getJSONObject("data").getJSONObject("val");
            dataext = header.getJSONObject("dataext").getJSONObject("val");
        } catch (JSONException e) { 
        }
        // Read and Write are inner classes that read data and dataext from this instance, so they
        // must be created only after those two fields are assigned.
        m_read = new Read(); m_write = new Write();
        loadData();
    }
    /**
     * Every value is nested as {"val": ...}. All reads share one try block, so the first missing
     * key stops the rest: for example, without "min_lba", vdname and vdinfoSize are set, but
     * lba_min, lba_max and both totals stay 0 and eventcount stays null.
     */
    public void loadData() { 
        try {
            vdinfoSize = header.getJSONObject("vd_info_size").getString("val");
            vdname = header.getJSONObject("vd_name").getString("val");
            numberOfEvents = header.getJSONObject("num_of_events").getString("val");
            lba_min = header.getJSONObject("min_lba").getLong("val");
            lba_max = header.getJSONObject("max_lba").getLong("val");
            this.totalReads = data.getJSONObject("total_reads").getLong("val");
            this.totalWrites = data.getJSONObject("total_writes").getLong("val");
            // Parsed from the string form so the event count stays exact even beyond long range.
            eventcount = new BigInteger(numberOfEvents);
        } catch (JSONException e) { }
    }
    public void loadAlignedData(String content) {
        try {
            alignedheader = new JSONObject("{" + content + "}");       
            // aligneddata is the same object as alignedheader, not a separate parse.
            aligneddata = alignedheader;
            
            // Each read and write point for the same bucket sits 0.2 apart on the x axis near the
            // bucket size in KB, for example 4kb at 3.85 for reads and 4.05 for writes, so the two
            // series land side by side rather than at one x. A missing key stops the remaining
            // adds, but earlier points stay in the series, and the error is printed.
            readaligned.add(0.43, aligneddata.getJSONObject("read_align_512b").getLong("val"));
            readaligned.add(0.85, aligneddata.getJSONObject("read_align_1kb").getLong("val"));
            readaligned.add(1.85, aligneddata.getJSONObject("read_align_2kb").getLong("val"));
            readaligned.add(3.85, aligneddata.getJSONObject("read_align_4kb").getLong("val"));
            readaligned.add(7.85, aligneddata.getJSONObject("read_align_8kb").getLong("val"));
            readaligned.add(15.85, aligneddata.getJSONObject("read_align_16kb").getLong("val"));
            readaligned.add(31.85, aligneddata.getJSONObject("read_align_32kb").getLong("val"));
            writealigned.add(0.63, aligneddata.getJSONObject("write_align_512b").getLong("val"));
            writealigned.add(1.05, aligneddata.getJSONObject("write_align_1kb").getLong("val"));
            writealigned.add(2.05, aligneddata.getJSONObject("write_align_2kb").getLong("val"));
            writealigned.add(4.05, aligneddata.getJSONObject("write_align_4kb").getLong("val"));
            writealigned.add(8.05, aligneddata.getJSONObject("write_align_8kb").getLong("val"));
            writealigned.add(16.05, aligneddata.getJSONObject("write_align_16kb").getLong("val"));
            writealigned.add(32.05, aligneddata.getJSONObject("write_align_32kb").getLong("val"));
            
        } catch (Exception e) { System.err.println(e); }
    }
    public String getVDInfoSize() { return vdinfoSize; }
    public String getVDName() { return vdname; }
    public String getNumberOfEvents() { return numberOfEvents; }
    public BigInteger getEventCount() { return eventcount; }
    /**
     * Autoboxed from the primitive field, so it is never null; it is 0 when the header could not
     * be read.
     */
    public Long getLbaMin() { return lba_min; }
    public Long getLbaMax() { return lba_max; }
    public long getReads() { return this.totalReads; }
    public long getWrites() { return this.totalWrites; }
    public Map<String, Long> getReadCount() { return m_read.getCount(); }
    public Map<String, Long> getReadMb() { return m_read.getMb(); }
    public Map<String, Long> getWriteCount() { return m_write.getCount(); }
    public Map<String, Long> getWriteMb() { return m_write.getMb(); }
    public XYSeries getAlignedRead() { return this.readaligned; }
    public XYSeries getAlignedWrite() { return this.writealigned; }
    /**
     * Sums the per-bucket read counts instead of returning totalReads. For example, counts of 5
     * and 3 with the other buckets at 0 give "8", and an empty map gives "0".
     */
    public String getTotalReads() {
        long value = 0;
        Map<String, Long> temp = getReadCount();
        Set<String> keys = temp.keySet();
        for(String s: keys)
            value += temp.get(s);
        return String.valueOf(value);
    }
    /**
     * Same summation as getTotalReads, over the write-count buckets.
     */
    public String getTotalWrites() {
        long value = 0;
        Map<String, Long> temp = getWriteCount();
        Set<String> keys = temp.keySet();
        for(String s: keys)
            value += temp.get(s);
        return String.valueOf(value);
    }
    /**
     * Holds two insertion-ordered maps keyed by bucket labels from "<512B" up to "1G>", so
     * iteration follows bucket size order. Counts come from data and megabytes from dataext.
     */
    class Read {
        private Map<String, Long> count;
        private Map<String, Long> mb;
        public Read() {
            count = new LinkedHashMap<>();
            mb = new LinkedHashMap<>();            
            loadCountData(); loadMbData();
        }
        /**
         * A missing key ends the load early: buckets already read stay and later ones are absent,
         * so the map can have fewer than ten entries.
         */
        public void loadCountData() { 
            try {
                count.put("<512B", data.getJSONObject("lessThan512B_read_count").getLong("val"));
                count.put("512B_4K", data.getJSONObject("between512B_4K_read_count").getLong("val"));
                count.put("4K_16K", data.getJSONObject("between4K_16K_read_count").getLong("val"));
                count.put("16K_64K", data.getJSONObject("between16K_64K_read_count").getLong("val"));
                count.put("64K_256K", data.getJSONObject("between64K_256K_read_count").getLong("val"));
                count.put("256K_512K", data.getJSONObject("between256K_512K_read_count").getLong("val"));
                count.put("512K_16M", data.getJSONObject("between512K_16M_read_count").getLong("val"));
                count.put("16M_256M", data.getJSONObject("between16M_256M_read_count").getLong("val"));
                count.put("256M_1G", data.getJSONObject("between256M_1G_read_count").getLong("val"));
                count.put("1G>", data.getJSONObject("moreThan1G_read_count").getLong("val"));
            } catch (JSONException e) { }
        }
        /**
         * Loaded independently of the counts, so the mb map and the count map can end up with
         * different key sets when one source lacks keys.
         */
        public void loadMbData() {
            try {
                mb.put("<512B", dataext.getJSONObject("lessThan512B_read_mb").getLong("val"));
                mb.put("512B_4K", dataext.getJSONObject("between512B_4K_read_mb").getLong("val"));
                mb.put("4K_16K", dataext.getJSONObject("between4K_16K_read_mb").getLong("val"));
                mb.put("16K_64K", dataext.getJSONObject("between16K_64K_read_mb").getLong("val"));
                mb.put("64K_256K", dataext.getJSONObject("between64K_256K_read_mb").getLong("val"));
                mb.put("256K_512K", dataext.getJSONObject("between256K_512K_read_mb").getLong("val"));
                mb.put("512K_16M", dataext.getJSONObject("between512K_16M_read_mb").getLong("val"));
                mb.put("16M_256M", dataext.getJSONObject("between16M_256M_read_mb").getLong("val"));
                mb.put("256M_1G", dataext.getJSONObject("between256M_1G_read_mb").getLong("val"));
                mb.put("1G>", dataext.getJSONObject("moreThan1G_read_mb").getLong("val"));
            } catch (JSONException e) { }
        }
        /**
         * Returns the field itself, so changes a caller makes to the map are seen by every later
         * getter call.
         */
        public Map<String, Long> getCount() { return count; }
        public Map<String, Long> getMb() { return mb; }
    }
    /**
     * Mirrors Read with the same bucket labels and order, but reads the "_write_" keys of data and
     * dataext.
     */
    class Write {
        private Map<String, Long> count;
        private Map<String, Long> mb;
        public Write() {
            count = new LinkedHashMap<>();
            mb = new LinkedHashMap<>();
            loadCountData(); loadMbData();
        }
        /**
         * As with reads, the first missing write-count key leaves the remaining buckets out of the
         * map.
         */
        public void loadCountData() {
            try {
                count.put("<512B", data.getJSONObject("lessThan512B_write_count").getLong("val"));
                count.put("512B_4K", data.getJSONObject("between512B_4K_write_count").getLong("val"));
                count.put("4K_16K", data.getJSONObject("between4K_16K_write_count").getLong("val"));
                count.put("16K_64K", data.getJSONObject("between16K_64K_write_count").getLong("val"));
                count.put("64K_256K", data.getJSONObject("between64K_256K_write_count").getLong("val"));
                count.put("256K_512K", data.getJSONObject("between256K_512K_write_count").getLong("val"));
                count.put("512K_16M", data.getJSONObject("between512K_16M_write_count").getLong("val"));
                count.put("16M_256M", data.getJSONObject("between16M_256M_write_count").getLong("val"));
                count.put("256M_1G", data.getJSONObject("between256M_1G_write_count").getLong("val"));
                count.put("1G>", data.getJSONObject("moreThan1G_write_count").getLong("val"));
            } catch (JSONException e) { }
        }
        /**
         * The first missing megabyte key likewise stops the load, with the buckets read so far
         * kept.
         */
        public void loadMbData() {
            try {
                mb.put("<512B", dataext.getJSONObject("lessThan512B_write_mb").getLong("val"));
                mb.put("512B_4K", dataext.getJSONObject("between512B_4K_write_mb").getLong("val"));
                mb.put("4K_16K", dataext.getJSONObject("between4K_16K_write_mb").getLong("val"));
                mb.put("16K_64K", dataext.getJSONObject("between16K_64K_write_mb").getLong("val"));
                mb.put("64K_256K", dataext.getJSONObject("between64K_256K_write_mb").getLong("val"));
                mb.put("256K_512K", dataext.getJSONObject("between256K_512K_write_mb").getLong("val"));
                mb.put("512K_16M", dataext.getJSONObject("between512K_16M_write_mb").getLong("val"));
                mb.put("16M_256M", dataext.getJSONObject("between16M_256M_write_mb").getLong("val"));
                mb.put("256M_1G", dataext.getJSONObject("between256M_1G_write_mb").getLong("val"));
                mb.put("1G>", dataext.getJSONObject("moreThan1G_write_mb").getLong("val"));
            } catch (JSONException e) { }
        }
        /**
         * Returns the live map, not a copy, just like Read.getCount.
         */
        public Map<String, Long> getCount() { return count; }
        public Map<String, Long> getMb() { return mb; }
    }
}
