/*
 * Holds static search settings and the results of the last network printer search, and hands the
 * searches to NetworkSearcher. setWifiSearchOption sets the search duration and the media to
 * probe. NetworkSearcher.search writes its addresses and ports back through setSearchedAddress and
 * setSearchedPort. getNetworkPrinters(option) returns the stored addresses, searches again, or
 * pings the stored addresses to keep only those that answer.
 */
package com.bixolon.commonlib.connectivity.searcher;

import com.bixolon.commonlib.log.LogService;

import java.io.IOException;
import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;

public final class BXLNetwork extends Thread  {

    private static final String TAG = BXLNetwork.class.getSimpleName();
    /**
     * Search duration in milliseconds, shared by all searches: setWifiSearchOption(3, 1.5f) gives
     * 3 * 1500 = 4500. A value of zero or less is replaced by 3000 at the next search, and the
     * replacement stays.
     */
    public static int timeout;
    /**
     * Bit mask of media to probe; by default both Wi-Fi and Ethernet are set.
     */
    public static byte mWire = NetworkSearcher.SEARCH_WIFI | NetworkSearcher.SEARCH_ETHERNET;

    public static final int SEARCH_WIFI_SETTINGS_NEVER = 0;
    /**
     * Searches only if no address is known yet; otherwise the known addresses are checked by ping.
     */
    public static final int SEARCH_WIFI_IF_NO_DEVICE = 1;
    public static final int SEARCH_WIFI_ALWAYS = 2;


    public static void setWifiSearchOption(int scanCount, float intervals)
    {
        LogService.LogI(2, TAG, "setWifiSearchOption("+scanCount+", "+intervals+")");
        // The interval is scaled and truncated before the multiply: 0.0005f becomes (int)0.5 = 0,
        // so timeout is 0 and the 3000 ms default applies.
        timeout = scanCount * (int)(intervals * 1000);
        mWire = (NetworkSearcher.SEARCH_WIFI | NetworkSearcher.SEARCH_ETHERNET);
    }

    public static void setWifiSearchOption(int scanCount, float intervals, byte wire)
    {
        LogService.LogI(2, TAG, "setWifiSearchOption("+scanCount+", "+intervals+")");
        timeout = scanCount * (int)(intervals * 1000);
        // wire is stored as given, so 0 selects no medium and the search finds nothing.
        mWire = wire;
    }

    static Set<CharSequence> searchedAddressSet = new HashSet<CharSequence>();
    /**
     * Holds one port per reply, so it can be longer than the address set when one address replies
     * more than once.
     */
    static int[] searchedPortSet;
    public static void setSearchedAddress(Set<CharSequence> addressSet)
    {
        LogService.LogW(2, TAG, "setSearchedAddress("+addressSet+")");
        searchedAddressSet = addressSet;
    }
    public static Set<CharSequence> getSearchedAddress()
    {
        return searchedAddressSet;
    }

    public static void setSearchedPort(int[] portSet) {
        LogService.LogW(2, TAG, "setSearchedPort("+portSet+")");
        searchedPortSet = portSet;
    }

    public static int[] getSearchedPort() {return searchedPortSet;}

    public static Set<CharSequence> getNetworkPrinters(int searchingOption) {
        LogService.LogI(2, TAG, "getNetworkPrinters(" + timeout + ")");

        if (timeout <= 0) {
            timeout = 3000;
        }

        // Option 0 returns the stored addresses, option 1 searches only when none are stored, and
        // option 2 always searches. Any other value yields null.
        switch (searchingOption) {
            case SEARCH_WIFI_SETTINGS_NEVER:
                if(getSearchedAddress() != null)
                    return getSearchedAddress();
                else
                    return null;
            case SEARCH_WIFI_IF_NO_DEVICE:
                if (getSearchedAddress().isEmpty()) {
                    try {
                        NetworkSearcher networkSearch = new NetworkSearcher();
                        return networkSearch.search(timeout, BXLNetwork.mWire);
                    } catch (SocketException | InterruptedException exception) {
                        LogService.LogE(2, TAG, exception.getMessage());
                        return null;
                    }
                } else {
                    // Each stored address gets one ping with a wait of 3 seconds, and a non-zero
                    // exit code drops it.
                    String[] item = new String[getSearchedAddress().size()];
                    item = getSearchedAddress().toArray(item);
                    for(int i = 0; i < getSearchedAddress().size(); i++){
                        if (testPing(item[i], 3) != 0) {
                            item[i] = null;
                        }
                        LogService.LogI(2, TAG, "item["+i+"] = "+item[i]);
                    }

                    Set<CharSequence> addressSet = new HashSet<CharSequence>();
                    for(int i = 0; i < getSearchedAddress().size(); i++) {
                        if(item[i] != null)
                            addressSet.add(item[i]);
                    }
                    // The survivors replace the stored set. If every ping fails, the next option-1
                    // call runs a full search.
                    setSearchedAddress(addressSet);
                    return addressSet;
                }
            case SEARCH_WIFI_ALWAYS:
                try {
                    NetworkSearcher networkSearch = new NetworkSearcher();
                    return networkSearch.search(timeout, BXLNetwork.mWire);
                } catch (SocketException | InterruptedException exception) {
                    LogService.LogE(2, TAG, exception.getMessage());
                    return null;
                }
            default:
                return null;
        }

    }

    /**
     * Always searches, and returns comma-joined JSON text: empty when nothing answered, null on a
     * socket error. The stored addresses are left as they were.
     */
    public static String getNetworkPrinters() {
        LogService.LogI(2, TAG, "getNetworkPrinters(" + timeout + ")");

        if (timeout <= 0) {
            timeout = 3000;
        }
        try {
            NetworkSearcher networkSearch = new NetworkSearcher();
            return networkSearch.searchNetworkPrinter(timeout, BXLNetwork.mWire);
        } catch (SocketException | InterruptedException exception) {
            LogService.LogE(2, TAG, exception.getMessage());
            return null;
        }

    }

    /**
     * Runs the system ping once, as in "ping -c 1 -W 3 <address>". The timeout parameter is that
     * wait in seconds, not the static field. Returns ping's exit code, where 0 means a reply came,
     * or -1 when the command cannot run or the wait is interrupted.
     */
    private static int testPing(String ipAddress, int timeout) {
        LogService.LogI(2, TAG, "testPing("+ipAddress + timeout+")");

        Runtime runtime = Runtime.getRuntime();
        Process pingProcess;
        String pingCommand = "ping -c 1 -W " + timeout + " " + ipAddress;
        int exitValue = -1;
        LogService.LogI(2, TAG, "cmd : " + pingCommand);

        try {
            pingProcess = runtime.exec(pingCommand);
            pingProcess.waitFor();
            exitValue = pingProcess.exitValue();
        } catch (IOException | InterruptedException exception) {
            LogService.LogE(2, TAG, "runtime.exec() : " + exception.getMessage());
        }

        return exitValue;
    }
}
