/*
 * Feeds raw reply bytes into ServiceManager.portReadOccurred and checks the Messages its UI
 * Handler receives on the main looper. Each test first sets up what is pending, through
 * setCurrentProcess, addRequestQueue or setResponseLength. It then reads one or more chunks and
 * inspects the newest message of a given what. The static MESSAGE_CHECKED_MODEL_NAME flag is reset
 * after each test so it cannot leak into the next. The last test checks BXLQueue on its own.
 */
package com.bixolon.labelprinter.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bixolon.commonlib.listener.PortReadEvent;
import com.bixolon.commonlib.queue.BXLQueue;
import com.bixolon.labelprinter.BixolonLabelPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * How ServiceManager matches replies to requests and PrinterHandler turns them into the messages
 * the screens read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplyParsingTest {

    private final List<Message> messages = new ArrayList<>();
    private ServiceManager serviceManager;

    @Before
    public void setUp() {
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message because the Looper recycles the original once handleMessage
                // returns, which would wipe what, arg1 and obj before the asserts read them.
                messages.add(Message.obtain(msg));
            }
        };
        serviceManager = new ServiceManager(RuntimeEnvironment.getApplication(), ui, null);
    }

    @After
    public void tearDown() {
        BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = false;
    }

    private void read(byte[] data) {
        serviceManager.portReadOccurred(new PortReadEvent(this, data));
        // Runs every message queued on the main looper, so the handler has recorded all of them
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void read(String data) {
        read(data.getBytes());
    }

    /**
     * Searches from the end so the newest message of that what wins, and throws rather than
     * returning null so that a missing reply fails with the whole list shown.
     */
    private Message last(int what) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).what == what) return messages.get(i);
        }
        throw new AssertionError("no message " + what + " in " + messages);
    }

    @Test
    public void modelNameAfterConnectIsCollectedUpToCrAndSetsInchAndDpi() {
        BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = true;
        serviceManager.setCurrentProcess(5);
        // The name arrives in two chunks, and the asserts expect them joined into SLP-DX420 only
        // after the CR.
        read("SLP-D");
        read("X420\r\n");

        Message connected = last(1);
        assertEquals(2, connected.arg1);
        assertEquals(4, connected.arg2);
        assertEquals("SLP-DX420", connected.obj);
        assertEquals("SLP-DX420", last(4).getData().getString("device_name"));
        assertEquals(2, serviceManager.getmPrintDpi());
        // Handling the model name is expected to clear the flag again.
        assertFalse(BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME);
    }

    @Test
    public void unknownModelOrReplyWithoutCrIsRefused() {
        BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = true;
        serviceManager.setCurrentProcess(5);
        read("LP-9000\r\n");
        // A name outside the known models gives arg1 0, but the name is still passed as obj.
        assertEquals(0, last(1).arg1);
        assertEquals("LP-9000", last(1).obj);

        messages.clear();
        // Set again for the second case, because handling a reply clears the flag.
        BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = true;
        serviceManager.setCurrentProcess(5);
        // A bare LF without CR is refused too, and obj is then an empty string rather than the
        // text that was read.
        read("SLP-DX420\n");
        assertEquals(0, last(1).arg1);
        assertEquals("", last(1).obj);
    }

    @Test
    public void lineRepliesAreHeldUntilTheirLineFeed() {
        serviceManager.addRequestQueue(6);
        read("FW V1.00");
        // Without the line feed nothing has been posted yet.
        assertEquals(0, messages.size());
        read(" 010120\r\n");

        Message firmware = last(2);
        assertEquals(6, firmware.arg1);
        assertEquals("FW V1.00 010120", firmware.obj);
    }

    @Test
    public void statusAndDirectIoRepliesGoOutWithoutLineFeed() {
        serviceManager.addRequestQueue(4);
        // Request 4 gets its two status bytes as a byte[] with no terminator needed.
        read(new byte[]{0x00, 0x01});
        assertEquals(2, last(2).arg1);
        assertArrayEquals(new byte[]{0x00, 0x01}, (byte[]) last(2).obj);

        // With a response length of 5, only tmpl1 is delivered out of the 11 characters read.
        serviceManager.setResponseLength(5);
        serviceManager.addRequestQueue(7);
        read("tmpl1,tmpl2");
        assertEquals(7, last(2).arg1);
        assertEquals("tmpl1", last(2).obj);
    }

    /** The byte queue keeps its bytes when a partial pop is followed by pushes, and when another queue is appended. */
    @Test
    public void byteQueueKeepsItsBytesAfterPartialPopsAndAppends() {
        BXLQueue queue = new BXLQueue(8);
        queue.pushBack("ABCDEF".getBytes());
        // After popping 2 bytes the queue holds CDEF, so GHI must land behind it.
        assertArrayEquals("AB".getBytes(), queue.popData(2));
        queue.pushBack("GHI".getBytes());
        assertArrayEquals("CDEFGHI".getBytes(), queue.copy());

        BXLQueue other = new BXLQueue();
        other.pushBack("JK".getBytes());
        queue.pushBack(other);
        assertArrayEquals("CDEFGHIJK".getBytes(), queue.copy());
    }
}
