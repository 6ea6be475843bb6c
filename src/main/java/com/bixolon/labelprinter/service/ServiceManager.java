/*
 * ServiceManager keeps one printer connection, picked by transport mode, writes command bytes to
 * it, and turns the bytes read back into messages for a PrinterHandler. The connect methods call
 * PrinterConnect and post message 1 with arg1 2 on success or 0 on failure; the search methods
 * post paired Bluetooth devices as message 7 and network printers as message 12. A caller that
 * expects a reply queues a process code with addRequestQueue. portReadOccurred takes those codes
 * in order, joins partial reads through tmpData, and posts each LF-ended reply as message 2 after
 * setting the handler's current process. setPrinterModel maps a reported model string to width,
 * dpi code, RFID range and, for mobile models, packet settings on the live connection.
 */
package com.bixolon.labelprinter.service;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.bixolon.commonlib.connectivity.BluetoothLEService;
import com.bixolon.commonlib.connectivity.BluetoothService;
import com.bixolon.commonlib.connectivity.ConnectivityManager;
import com.bixolon.commonlib.connectivity.NetworkService;
import com.bixolon.commonlib.connectivity.USBService;
import com.bixolon.commonlib.connectivity.searcher.BXLBluetooth;
import com.bixolon.commonlib.connectivity.searcher.BXLNetwork;
import com.bixolon.commonlib.listener.PortReadEvent;
import com.bixolon.commonlib.listener.PortReadListener;
import com.bixolon.commonlib.log.LogService;
import com.bixolon.commonlib.parser.BXLParser;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.utility.Command;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * PrinterConnect registers this instance as the port read listener only after a successful
 * connect, so portReadOccurred runs only for reads on a connection it opened.
 */
public class ServiceManager implements PortReadListener {

	public static final String TAG = "ServiceManager";

	/**
	 * Holds process codes in FIFO order, one for each expected reply. portReadOccurred calls
	 * take() whenever process is 0, so a read that arrives with nothing queued blocks the reading
	 * thread until a code is added.
	 */
	public LinkedBlockingQueue<Integer> requestQueue = new LinkedBlockingQueue<Integer>();

	private PrinterHandler mPrinterHandler;
	/**
	 * Starts at 0; disconnect sets it to -1, so getCodePage returns -1 after a disconnect until
	 * setCodePage is called.
	 */
	private int mCodePage = 0;
	private int mPrintSpeed;
	private int mPrintDensity;
	/**
	 * Only stored and returned here.
	 */
	private int mResponseLength;
	/**
	 * Set only by setPrinterModel, to 2, 3 or 6 for a known model and 0 for an unknown one.
	 */
	private int mPrintDpi;
	private int mPrinterInch;
	private String mPrinterModel = "";

	private ConnectivityManager connectivityManager = null;

	private Context mContext;
	private BXLParser bxlParser = null;
	/**
	 * Set only in the RFID-variant branches of setPrinterModel. Other branches leave them as they
	 * were, so they stay 0 until such a model is seen.
	 */
	private int maxRFIDPosition = 0;
	private int minRFIDPosition = 0;
	/**
	 * Reset to false at the start of each setPrinterModel call. Only the mobile branches set it to
	 * true.
	 */
	private boolean isMobile = false;
	public boolean transactionPrint = false;
	/**
	 * Bytes from a read that did not end in LF. They are prepended to the next read and then
	 * cleared.
	 */
	byte[] tmpData = null;

	/**
	 * Process code of the reply being parsed; 0 means no code has been taken from requestQueue
	 * yet.
	 */
	int process = 0;

	/**
	 * All messages about connections and replies go through the PrinterHandler built here around
	 * the caller's handler.
	 */
	public ServiceManager(Context context, Handler handler, Looper looper) {
		mContext = context;
		mPrinterHandler = new PrinterHandler(this, context, handler);
	}

	/**
	 * Attempts to connect established port
	 * 
	 * @param ConnectMode
	 *            connection mode for connect printer
	 * @param PrinterInfo
	 *            device MAC or IP Address or device node pass
	 * @param nPort
	 *            Port No
	 * @param nBufSize
	 *            buffer size of connection
	 * @return return true:success, false:fail
	 */
	public boolean PrinterConnect(int ConnectMode, String PrinterInfo,
			int nPort, int nBufSize) {

		// A connection that is still open blocks a new connect. A manager that is no longer
		// connected is simply replaced.
		if (connectivityManager != null)
			if (connectivityManager.getConnectionState() == ConnectivityManager.STATE_CONNECTED)
				return false;

		// Modes are 0 Bluetooth, 1 network, 2 USB and 3 Bluetooth LE. Any other value returns
		// false and leaves the existing manager untouched.
		switch (ConnectMode) {
		case 0:
			connectivityManager = new BluetoothService(mContext);
			break;

		case 1:
			connectivityManager = new NetworkService(mContext);
			break;

		case 2:
			connectivityManager = new USBService(mContext);
			break;

		case 3:
			connectivityManager = new BluetoothLEService(mContext);
			break;

		default:
			return false;
		}

		// A nonzero result from connect means failure. Clearing the field makes isConnected and
		// Write report false afterwards.
		if (connectivityManager.connect(PrinterInfo, nPort, nBufSize, false) != 0) {
			connectivityManager = null;
			return false;
		} else {
			// The parser and the read listener are attached only after a successful connect.
			bxlParser = new BXLParser(1);
			bxlParser.SetAsbMode(true);
			connectivityManager.setBxlParserEnable(bxlParser);
			connectivityManager.addPortReadListener(this);
		}
		return true;
	}

	public void findBluetoothPrinters() {
		// Message 7 carries the paired-device result to the handler.
		mPrinterHandler.obtainMessage(7,
				BXLBluetooth.getPairedDevices()).sendToTarget();
	}

	public void findNetworkPrinters(int timeout) {
		// The timeout is taken in milliseconds and cut to whole seconds by integer division. For
		// example, 2500 becomes 2, and anything under 1000 becomes 0.
		BXLNetwork.setWifiSearchOption(timeout / 1000, 1.0F, (byte) 3);
		mPrinterHandler.obtainMessage(12,
				BXLNetwork.getNetworkPrinters()).sendToTarget();
	}

	public void findUsbPrinters() {
		// USB has no search step here; it opens the USB connection at once and posts the message 1
		// result.
		connect();
	}

	public void connect(String address) {
		// arg1 is 2 on success and 0 on failure. Port 9100 and buffer size 0 are fixed for this
		// overload.
		mPrinterHandler.obtainMessage(1,
				PrinterConnect(0, address, 9100, 0) == true ? 2 : 0, 0)
				.sendToTarget();
	}

	public void connect(String address, int type) {
		mPrinterHandler.obtainMessage(1,
				PrinterConnect(type, address, 9100, 0) == true ? 2 : 0, 0)
				.sendToTarget();
	}

	/**
	 * The timeout argument is passed into PrinterConnect's nBufSize parameter.
	 */
	public void connect(String address, int nPort, int timeout) {
		mPrinterHandler.obtainMessage(1,
				PrinterConnect(1, address, nPort, timeout) == true ? 2 : 0, 0)
				.sendToTarget();
	}

	/**
	 * The UsbDevice argument is not passed on, so this behaves exactly like connect().
	 */
	public void connect(UsbDevice usbDevice) {
		mPrinterHandler.obtainMessage(1,
				PrinterConnect(2, "", 9100, 0) == true ? 2 : 0, 0)
				.sendToTarget();
	}

	public void connect() {
		mPrinterHandler.obtainMessage(1,
				PrinterConnect(2, "", 9100, 0) == true ? 2 : 0, 0)
				.sendToTarget();
	}

	public boolean isConnected() {

		if (connectivityManager == null)
			return false;

		if (connectivityManager.getConnectionState() == ConnectivityManager.STATE_CONNECTED) {
			return true;
		} else {
			return false;
		}
	}

	public void disconnect() {
		PrinterDisconnect();
		// Also resets the handler's current process to 0, so a reply that arrives late is not read
		// as an answer to the old request.
		mCodePage = -1;
		mPrinterHandler.setCurrentProcess(0);
	}

	public int getCodePage() {
		LogService.LogI(2, TAG, "++ getCodePage()-> " + mCodePage + "++");
		return mCodePage;
	}

	public void setCodePage(int codePage) {
		// The log line prints the old value, because it runs before the assignment.
		LogService.LogI(2, TAG, "++ etCodePage(" + mCodePage + ") ++");
		mCodePage = codePage;
	}

	int getPrintSpeed() {
		return mPrintSpeed;
	}

	void setPrintSpeed(int level) {
		mPrintSpeed = level;
	}

	int getPrintDensity() {
		return mPrintDensity;
	}

	void setPrintDenstiy(int level) {
		mPrintDensity = level;
	}

	public int getResponseLength() {
		return mResponseLength;
	}

	public void setResponseLength(int len) {
		mResponseLength = len;
	}

	public void bytesWrite(byte[] cmd) {
		Write(cmd);
	}

	public void executeCommand(String cmd, boolean isBytes) {
		executeCommand(cmd.getBytes(), isBytes);
	}

	/**
	 * The buffer is sized to the command plus the terminator bytes, so it is filled exactly and
	 * array() returns just those bytes.
	 */
	public void executeCommand(byte[] cmd, boolean isBytes) {
		ByteBuffer buff = ByteBuffer.allocate(cmd.length
				+ Command.TERMINATER.getBytes().length);
		buff.put(cmd);
		buff.put(Command.TERMINATER.getBytes());
		Write(buff.array());
	}

	public void executeCommand(int nProcess, String cmd) {
		executeCommand(nProcess, cmd.getBytes());
	}

	/**
	 * Only process 7 is handled; any other value writes nothing. The buffer reserves exactly two
	 * bytes for Command.TERMINATER. The current process is set before writing so the handler knows
	 * how to read the reply.
	 */
	public void executeCommand(int nProcess, byte[] cmd) {
		switch (nProcess) {
		case 7:
			ByteBuffer buff = ByteBuffer.allocate(cmd.length + 2);
			buff.put(cmd);
			buff.put(Command.TERMINATER.getBytes());

			mPrinterHandler.setCurrentProcess(nProcess);
			Write(buff.array());
			break;
		}
	}

	/**
	 * The message argument is not read. Each of the four codes sets the handler's process first
	 * and then sends its fixed query with the terminator.
	 */
	public void executeCommand(int nProcess, int message) {
		switch (nProcess) {
		case 3:
			mPrinterHandler.setCurrentProcess(nProcess);
			Write("^cu" + Command.TERMINATER);
			break;

		case 4:
			mPrinterHandler.setCurrentProcess(nProcess);
			Write("^cp" + Command.TERMINATER);
			break;

		case 5:
			mPrinterHandler.setCurrentProcess(nProcess);
			Write("^PI0" + Command.TERMINATER);
			break;

		case 6:
			mPrinterHandler.setCurrentProcess(nProcess);
			Write("^PI2" + Command.TERMINATER);
			break;
		}
	}

	public int getPrinterInch() {
		return mPrinterInch;
	}

	public String getPrinterModel() {
		return mPrinterModel;
	}

	/**
	 * Branches are checked in order and the first substring match wins. The SPP-L410 branch skips
	 * strings containing SPP-L410II, so those fall through to the later SPP-L410II branch.
	 */
	void setPrinterModel(String model) {
		isMobile = false;
		if (model.indexOf("SLP-T400") >= 0) {
			mPrinterModel = "SLP-T400";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-D400") >= 0) {
			mPrinterModel = "SLP-D400";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-T403") >= 0) {
			mPrinterModel = "SLP-T403";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-D403") >= 0) {
			mPrinterModel = "SLP-D403";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-TX400") >= 0) {
			mPrinterModel = "SLP-TX400";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-TX403") >= 0) {
			mPrinterModel = "SLP-TX403";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-D220") >= 0) {
			mPrinterModel = "SLP-D220";
			mPrinterInch = 2;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-D223") >= 0) {
			mPrinterModel = "SLP-D223";
			mPrinterInch = 2;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-DX220") >= 0) {
			mPrinterModel = "SLP-DX220";
			mPrinterInch = 2;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-DX223") >= 0) {
			mPrinterModel = "SLP-DX223";
			mPrinterInch = 2;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-D420") >= 0) {
			mPrinterModel = "SLP-D420";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-D423") >= 0) {
			mPrinterModel = "SLP-D423";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-DX420") >= 0) {
			mPrinterModel = "SLP-DX420";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-DX423") >= 0) {
			mPrinterModel = "SLP-DX423";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SRP-770") >= 0) {

			// Inside this branch only the two exact names match. Any other string containing
			// SRP-770 leaves model, inch and dpi as they were, and the mobile check below then
			// uses the earlier model name.
			if (model.equals("SRP-770II")) {
				mPrinterModel = "SRP-770II";
				mPrinterInch = 4;
				mPrintDpi = 2;
				LogService.LogI(2, TAG, mPrinterModel);
			}

			else if (model.equals("SRP-770III")) {
				mPrinterModel = "SRP-770III";
				mPrinterInch = 4;
				mPrintDpi = 2;
				LogService.LogI(2, TAG, mPrinterModel);
			}
		}

		else if (model.indexOf("SRP-E770III") >= 0) {
			mPrinterModel = "SRP-E770III";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-TX420") >= 0) {
			mPrinterModel = "SLP-TX420";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-TX423") >= 0) {
			mPrinterModel = "SLP-TX423";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-TX220") >= 0) {
			mPrinterModel = "SLP-TX220";
			mPrinterInch = 2;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-TX223") >= 0) {
			mPrinterModel = "SLP-TX223";
			mPrinterInch = 2;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-DL410") >= 0) {
			mPrinterModel = "SLP-DL410";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SLP-DL413") >= 0) {
			mPrinterModel = "SLP-DL413";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SPP-L3000") >= 0) {
			mPrinterModel = "SPP-L3000";
			mPrinterInch = 3;
			mPrintDpi = 2;
			isMobile = true;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XT5-40") >= 0) {
			// NR is tested before N because "XT5-40NR" also contains "XT5-40N". Only the NR
			// variant sets an RFID range, here -300 to 32000.
			if (model.indexOf("XT5-40NR") >= 0) {
				mPrinterModel = "XT5-40NR";
				minRFIDPosition = -300;
				maxRFIDPosition = 32000;
			} else if (model.indexOf("XT5-40N") >= 0) {
				mPrinterModel = "XT5-40N";
			} else {
				mPrinterModel = "XT5-40";
			}
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, "XT5-40");
		}

		else if (model.indexOf("XT5-43") >= 0) {
			if (model.indexOf("XT5-43NR") >= 0) {
				mPrinterModel = "XT5-43NR";
				minRFIDPosition = -450;
				maxRFIDPosition = 30000;
			} else if (model.indexOf("XT5-43N") >= 0) {
				mPrinterModel = "XT5-43N";
			} else {
				mPrinterModel = "XT5-43";
			}
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, "XT5-43");
		}

		else if (model.indexOf("XT5-46") >= 0) {
			if (model.indexOf("XT5-46NR") >= 0) {
				mPrinterModel = "XT5-46NR";
				minRFIDPosition = -900;
				maxRFIDPosition = 24000;
			} else if (model.indexOf("XT5-46N") >= 0) {
				mPrinterModel = "XT5-46N";
			} else {
				mPrinterModel = "XT5-46";
			}
			mPrinterInch = 4;
			mPrintDpi = 6;
			LogService.LogI(2, TAG, "XT5-46");
		}

		else if (model.indexOf("SPP-L310") >= 0) {
			mPrinterModel = "SPP-L310";
			mPrinterInch = 3;
			mPrintDpi = 2;
			isMobile = true;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SPP-L410") >= 0 && model.indexOf("SPP-L410II") < 0) {
			mPrinterModel = "SPP-L410";
			mPrinterInch = 4;
			mPrintDpi = 2;
			isMobile = true;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XQ-840") >= 0) {
			mPrinterModel = "XQ-840";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XQ-843") >= 0) {
			mPrinterModel = "XQ-843";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XL5-40CT") >= 0) {
			mPrinterModel = "XL5-40CT";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XL5-43CT") >= 0) {
			mPrinterModel = "XL5-43CT";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XD5-40d") >= 0) {
			mPrinterModel = "XD5-40d";
			mPrinterInch = 4;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XD5-43d") >= 0) {
			mPrinterModel = "XD5-43d";
			mPrinterInch = 4;
			mPrintDpi = 3;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XD5-40t") >= 0) {
			// "XD5-40tR" contains "XD5-40t", so the R test must come first inside this branch.
			if (model.indexOf("XD5-40tR") >= 0) {
				mPrinterModel = "XD5-40tR";
				minRFIDPosition = -300;
				maxRFIDPosition = 8000;
				LogService.LogI(2, TAG, mPrinterModel);
			} else {
				mPrinterModel = "XD5-40t";
				LogService.LogI(2, TAG, mPrinterModel);
			}
			mPrinterInch = 4;
			mPrintDpi = 2;
		}

		else if (model.indexOf("XD5-43t") >= 0) {
			if (model.indexOf("XD5-43tR") >= 0) {
				mPrinterModel = "XD5-43tR";
				minRFIDPosition = -450;
				maxRFIDPosition = 12000;
				LogService.LogI(2, TAG, mPrinterModel);
			} else {
				mPrinterModel = "XD5-43t";
				LogService.LogI(2, TAG, mPrinterModel);
			}
			mPrinterInch = 4;
			mPrintDpi = 3;
		}

		else if (model.indexOf("XM7-40") >= 0) {
			mPrinterModel = "XM7-40";
			mPrinterInch = 4;
			mPrintDpi = 2;
			isMobile = true;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("SPP-L410II") >= 0) {
			mPrinterModel = "SPP-L410II";
			mPrinterInch = 4;
			mPrintDpi = 2;
			isMobile = true;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else if (model.indexOf("XM7-20") >= 0) {
			mPrinterModel = "XM7-20";
			mPrinterInch = 2;
			mPrintDpi = 2;
			isMobile = true;
			LogService.LogI(2, TAG, mPrinterModel);
		}
		
		else if (model.indexOf("SRP-S3000_LABEL") >= 0) {
			mPrinterModel = "SRP-S3000_LABEL";
			mPrinterInch = 3;
			mPrintDpi = 2;
			LogService.LogI(2, TAG, mPrinterModel);
		}

		else {
			mPrinterModel = "";
			mPrinterInch = 0;
			mPrintDpi = 0;
			LogService.LogI(2, TAG, " ");
		}

		// Mobile models get 500-byte packets and a delay of 50. connectivityManager is used
		// without a null check, so this must only be called while a connection exists.
		if (mPrinterModel.length() > 0 && isMobile) {
			connectivityManager.setMaxPacketSize(500);
			connectivityManager.setDelayTime(50);
		}
	}

	public void portReadOccurred(PortReadEvent event) {

		byte[] readdata = (byte[]) event.getObject();

		// When this static flag is set, the raw read is posted as message 2 without queue handling
		// or splitting.
		if (BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME) {
			mPrinterHandler.obtainMessage(2, readdata).sendToTarget();
		} else {
			// The first read of a reply takes the next queued code. A later read that continues a
			// stashed partial reply keeps the code it already has.
			if (process == 0) {
				try {
					process = requestQueue.take();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Prepend the data left over from an incomplete earlier read.
			ByteBuffer bb = null;
			if (tmpData != null) {
				bb = ByteBuffer.allocate(readdata.length + tmpData.length);
				bb.put(tmpData);
				bb.put(readdata);
				tmpData = null;
			}

			if (bb != null) {
				readdata = bb.array();
			}

			// Split the response into lines ending with LF.
			if (readdata[readdata.length - 1] == 0x0A) {
				// Bytes are copied into buffer one by one, so buffer.array() matches readdata up
				// to index i when each line is sliced.
				ByteBuffer buffer = ByteBuffer.allocate(readdata.length);
				int startPos = 0;

				for (int i = 0; i < readdata.length; i++) {
					buffer.put(readdata[i]);

					if (readdata[i] == 0x0A) {
						if (process == 0) {
							try {
								process = requestQueue.take();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// The process must be set before the message is posted, because the
						// handler reads it to decide how to parse the line.
						mPrinterHandler.setCurrentProcess(process);

						byte[] bytes = Arrays.copyOfRange(buffer.array(),
								startPos, i + 1);

						mPrinterHandler.obtainMessage(2, bytes)
								.sendToTarget();
						process = 0;
						startPos = i + 1;
					}
				}
			} else {
				// Without a trailing LF, replies to processes 3, 4 and 7 are posted as they are.
				// Any other process stashes the bytes in tmpData and keeps its code for the next
				// read.
				if (process == 4 || process == 3 || process == 7) {
					mPrinterHandler.setCurrentProcess(process);
					mPrinterHandler.obtainMessage(2, readdata)
							.sendToTarget();
					process = 0;
				} else {
					tmpData = readdata;
				}
			}
		}
	}

	public void setCurrentProcess(int process) {
		mPrinterHandler.setCurrentProcess(process);
	}

	/**
	 * Returns true only when it closed an open connection. Otherwise it logs an error and returns
	 * false, and a manager that is not connected is left in the field.
	 */
	public boolean PrinterDisconnect() {
		if (connectivityManager != null)
			if (connectivityManager.getConnectionState() == ConnectivityManager.STATE_CONNECTED) {
				connectivityManager.disconnect();
				connectivityManager = null;
				return true;
			}
		LogService.LogE(3, TAG, "");
		return false;
	}

	/**
	 * Returns true only when a connection is open and write returns 0. A null manager, a closed
	 * connection or a nonzero result all give false.
	 */
	public boolean Write(byte[] bytDat) {
		if (connectivityManager != null) {
			if (connectivityManager.getConnectionState() == ConnectivityManager.STATE_CONNECTED) {
				if (connectivityManager.write(bytDat) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean Write(String szCmd) {
		if (connectivityManager != null) {
			if (connectivityManager.getConnectionState() == ConnectivityManager.STATE_CONNECTED) {
				if (connectivityManager.write(szCmd) == 0)
					return true;
			}
		}
		return false;
	}

	public void setHandler(Handler handler) {
		mPrinterHandler.changeHandler(handler);
	}

	public int getmPrintDpi() {
		return mPrintDpi;
	}

	/**
	 * Must be called before the reply it describes arrives. Codes are matched to replies purely by
	 * queue order.
	 */
	public void addRequestQueue(int process) {
		requestQueue.add(process);
	}

	/**
	 * Stays 0 unless setPrinterModel has matched an RFID variant.
	 */
	public int getMaxRFIDPosition() {
		return maxRFIDPosition;
	}

	public int getMinRFIDPosition() {
		return minRFIDPosition;
	}

}
