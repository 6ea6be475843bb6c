/*
 * Finds printers on the local network by UDP broadcast. For each chosen medium, a call opens a
 * socket on a fixed local port. Each socket gets a sender that broadcasts a request every 500 ms
 * and a receiver that adds replies to one shared synchronized list. All tasks run in a thread pool
 * bounded by the search timeout, and once it passes the unfinished tasks are cancelled. search
 * turns the replies into an address set and records addresses and ports in BXLNetwork;
 * searchNetworkPrinter turns them into JSON text.
 */
package com.bixolon.commonlib.connectivity.searcher;

import com.bixolon.commonlib.log.LogService;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkSearcher  {

    private static final String TAG = NetworkSearcher.class.getSimpleName();
    /**
     * Pause between requests: a 3000 ms search sends about six requests per medium.
     */
    private static final int SLEEP_TIME = 500;//ms

    /**
     * The wired probe sends this text from local port 48780 to port 48781. The response bytes are
     * handed to each SearchResponse built from a reply.
     */
    private static final String WIRED_SEARCH_REQUEST = "FIND";
    private static final String WIRED_SEARCH_RESPONSE = "IMIN";
    private static final int WIRELESS_LOCAL_PORT = 9000;
    private static final int WIRELESS_REMOTE_PORT = 3337;

    /**
     * The wireless probe uses this request and response pair with local port 9000 and remote port
     * 3337.
     */
    private static final String WIRELESS_SEARCH_REQUEST = "__[I_F]__[PRT_REG]";
    private static final String WIRELESS_SEARCH_RESPONSE = "__[I_F]__[REG_RSP]";
    private static final int WIRED_LOCAL_PORT = 48780;
    private static final int WIRED_REMOTE_PORT = 48781;

    /**
     * Bit flags for the wire argument, combined with |; 0x03 probes both media.
     */
    public static final byte SEARCH_WIFI = 0x01;
    public static final byte SEARCH_ETHERNET = 0x02;

    public NetworkSearcher() {
    }

    /**
     *
     * @param searchTimeout in milliseconds
     * @param wire wire type to search. Users can choose from WiFi or Ethernet(wired)
     * @return set of the IP addresses of the found printers
     * @throws SocketException either network issue or connectivity issue
     */
    public Set<CharSequence> search(int searchTimeout, byte wire) throws SocketException, InterruptedException {
        List<Callable<Void>> callableList = new LinkedList<Callable<Void>>();
        List<SearchResponse> searchResponses = Collections.synchronizedList(new LinkedList<SearchResponse>());
        DatagramSocket wiredSocket = null;
        // Local ports are fixed, so a second search running at the same time fails to bind and
        // throws SocketException, closing the wired socket if it was already open.
        if ((wire & SEARCH_ETHERNET) == SEARCH_ETHERNET) {
            // One sender and one receiver share each socket, and either of them may close it.
            DatagramSocket socket = wiredSocket = new DatagramSocket(WIRED_LOCAL_PORT);
            callableList.add(new SenderCallable(socket, WIRED_SEARCH_REQUEST.getBytes(), WIRED_REMOTE_PORT));
            callableList.add(new ReceiverCallable(socket, WIRED_SEARCH_RESPONSE.getBytes(), searchTimeout, searchResponses));
        }
        if ((wire & SEARCH_WIFI) == SEARCH_WIFI) {
            DatagramSocket socket;
            try {
                socket = new DatagramSocket(WIRELESS_LOCAL_PORT);
            } catch (SocketException exception) {
                // No task exists yet to close the wired socket, so it is closed here before the
                // bind failure is rethrown.
                if (wiredSocket != null) wiredSocket.close();
                throw exception;
            }
            callableList.add(new SenderCallable(socket, WIRELESS_SEARCH_REQUEST.getBytes(), WIRELESS_REMOTE_PORT));
            callableList.add(new ReceiverCallable(socket, WIRELESS_SEARCH_RESPONSE.getBytes(), searchTimeout, searchResponses));
        }
        ExecutorService executor = Executors.newCachedThreadPool();
        try {
            // invokeAll blocks until every task ends or the timeout passes, then cancels the rest
            // by interrupting them. A sender then closes its socket, which also ends its
            // receiver's blocked receive.
            List<Future<Void>> futures = executor.invokeAll(callableList, searchTimeout, TimeUnit.MILLISECONDS);
            Set<CharSequence> addresses = new HashSet<CharSequence>();
            for (Future<Void> future : futures) {
                try {
                    // Cancelled tasks and tasks ended by an exception, such as a receive timeout
                    // or a closed socket, are only logged. The replies collected so far are still
                    // used.
                    future.get();
                } catch (CancellationException | ExecutionException exception) {
                    LogService.LogW(2, TAG, exception.toString());
                }
            }

			/*
             * The ports of the responses are stored in BXLNetwork as well.
			 */
            // A receiver may still add a late reply, so the loop reads a copy that toArray takes
            // under the list's lock.
            SearchResponse[] responses = searchResponses.toArray(new SearchResponse[0]);
            int[] ports = new int[responses.length];
            int i = 0;

            // Duplicate addresses merge in the set, but each reply adds a port, so ports stays
            // aligned with responses rather than with addresses.
            for (SearchResponse response : responses) {
                addresses.add(response.getIpAddress());
                ports[i] = response.getPort();
                i++;
            }
            BXLNetwork.setSearchedAddress(addresses);
            BXLNetwork.setSearchedPort(ports);

            return Collections.unmodifiableSet(addresses);
        } finally {

			/*
			 * Shut down the executor and wait for the callables to finish.
			 */

            executor.shutdown();
            boolean terminated = false;
            while (!terminated) {
                try {
                    // Waits in steps of searchTimeout until every task has closed its socket, so
                    // the fixed ports are free for the next search. An interrupt ends the wait
                    // early.
                    terminated = executor.awaitTermination(searchTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException exception) {
                    LogService.LogW(2, TAG, exception.getMessage());
                    break;
                }
            }
        }
    }


    /**
     * Same probe as search, but returns the replies as JSON objects joined by commas and does not
     * record them in BXLNetwork.
     */
    public String searchNetworkPrinter(int searchTimeout, byte wire) throws SocketException, InterruptedException {
        List<Callable<Void>> callableList = new LinkedList<Callable<Void>>();
        List<SearchResponse> searchResponses = Collections.synchronizedList(new LinkedList<SearchResponse>());
        DatagramSocket wiredSocket = null;
        if ((wire & SEARCH_ETHERNET) == SEARCH_ETHERNET) {
            DatagramSocket socket = wiredSocket = new DatagramSocket(WIRED_LOCAL_PORT);
            callableList.add(new SenderCallable(socket, WIRED_SEARCH_REQUEST.getBytes(), WIRED_REMOTE_PORT));
            callableList.add(new ReceiverCallable(socket, WIRED_SEARCH_RESPONSE.getBytes(), searchTimeout, searchResponses));
        }
        if ((wire & SEARCH_WIFI) == SEARCH_WIFI) {
            DatagramSocket socket;
            try {
                socket = new DatagramSocket(WIRELESS_LOCAL_PORT);
            } catch (SocketException exception) {
                if (wiredSocket != null) wiredSocket.close();
                throw exception;
            }
            callableList.add(new SenderCallable(socket, WIRELESS_SEARCH_REQUEST.getBytes(), WIRELESS_REMOTE_PORT));
            callableList.add(new ReceiverCallable(socket, WIRELESS_SEARCH_RESPONSE.getBytes(), searchTimeout, searchResponses));
        }
        ExecutorService executor = Executors.newCachedThreadPool();
        try {
            List<Future<Void>> futures = executor.invokeAll(callableList, searchTimeout, TimeUnit.MILLISECONDS);
            JSONObject printerInfo = new JSONObject();
            String returnPrinterInfo = "";

            for (Future<Void> future : futures) {
                try {
                    future.get();
                } catch (CancellationException | ExecutionException exception) {
                    LogService.LogE(2, TAG, exception.toString());
                }
            }

            // The count is read once, so replies added after this point are not included.
            int searchSize = searchResponses.size();
			
			/*
			 *  The code below has been supplemented so that
			 *  all items in searchResponses List object are separated
			 *  by ',' to be readable on js
			 */
            for (int i = 0; i < searchSize; i++) {
                try {

                    printerInfo = new JSONObject();
                    SearchResponse response = searchResponses.get(i);
                    printerInfo.put("address", response.getIpAddress());
                    printerInfo.put("portNumber", Short.toString(response.getPort()));

                    String data = printerInfo.toString();

                    // A reply whose JSON text already appears is skipped. Two replies with the
                    // same address and port give identical text, so only the first is kept.
                    if (returnPrinterInfo.indexOf(data) == -1) {
                        if (returnPrinterInfo.length() > 0)
                            returnPrinterInfo += ",";
                        returnPrinterInfo += data;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return returnPrinterInfo;
        } finally {

			/*
			 * Shut down the executor and wait for the callables to finish.
			 */

            executor.shutdown();
            boolean terminated = false;
            while (!terminated) {
                try {
                    terminated = executor.awaitTermination(searchTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException exception) {
                    LogService.LogE(2, TAG, exception.getMessage());
                    break;
                }
            }
        }
    }

    private class SenderCallable implements Callable<Void> {
        final DatagramSocket socket;
        final byte[] data;
        final int remotePort;

        public SenderCallable(DatagramSocket socket, byte[] data, int remotePort) {
            this.socket = socket;
            this.data = data;
            this.remotePort = remotePort;
        }

        @Override
        public Void call() throws Exception {
            socket.setBroadcast(true);
            // The target defaults to the limited broadcast address and can be changed with the
            // labelartist.search.broadcast system property. setBroadcast(true) above allows
            // sending to it.
            DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("labelartist.search.broadcast", "255.255.255.255")), remotePort);
            try {
                // The loop ends only through interruption, normally the cancel from invokeAll,
                // either at this check or as an InterruptedException from sleep. The finally
                // closes the socket either way.
                while (!Thread.currentThread().isInterrupted()) {
                    socket.send(packet);
                    Thread.sleep(SLEEP_TIME);
                }
            } finally {
                socket.close();
            }
            return null;
        }
    }

    private class ReceiverCallable implements Callable<Void> {
        final DatagramSocket socket;
        final byte[] searchResponse;
        final int timeout;
        final List<SearchResponse> searchResponseList;

        public ReceiverCallable(DatagramSocket socket, byte[] searchResponse, int timeout, List<SearchResponse> searchResponseList) {
            this.socket = socket;
            this.searchResponse = searchResponse;
            this.timeout = timeout;
            this.searchResponseList = searchResponseList;
        }

        @Override
        public Void call() throws Exception {
            // Each receive waits at most the whole search time; after that a
            // SocketTimeoutException ends the task.
            socket.setSoTimeout(timeout);
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // A new buffer for each packet keeps a later receive from overwriting bytes
                    // given to an earlier SearchResponse.
                    byte buffer[] = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    SearchResponse response = new SearchResponse(searchResponse, buffer);
                    // Receivers for both media add to this list from pool threads, and the caller
                    // reads it afterwards.
                    searchResponseList.add(response);
                    LogService.LogD(2, TAG, "SearchResponse: " + response);
                }
            } finally {

                socket.close();
            }
            return null;
        }


    }
}
