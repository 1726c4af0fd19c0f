/*
 * Builds the version label, fetching the version once and caching it.
 */
package qpc.process;

import qpc.json.QPCVersion;

public class AppVersion {
    public static String version = null;
    
    public static String getVersion() {
        // Null means not yet fetched; later calls reuse the cached string.
        if (version == null) {
            QPCDLLIntegrator dll = new qpc.process.QPCDLLIntegrator();
            version = new QPCVersion(dll.getVersion()).getVersion();
        }
        return " Version "+version;
    }
}
