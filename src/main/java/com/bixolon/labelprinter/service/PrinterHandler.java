/*
 * Takes messages from the printer connection and turns them into messages for a UI handler.
 * Connection-state messages drive the model-name query after connecting, and a 10-second timer
 * disconnects if no name arrives. Read bytes are parsed in dispatchMessage according to
 * mCurrentProcess, which callers set before a request; each finished response resets it to 0.
 * Multi-chunk text replies are collected in tempBuffer across read messages until a line feed
 * arrives. Several results are posted back to this handler first, so they pass through
 * handleMessage again before reaching the UI.
 */
package com.bixolon.labelprinter.service;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.utility.Utility;

import java.util.Arrays;

public class PrinterHandler extends Handler {
    private static final String TAG = "PrinterHandler";

    private ServiceManager mServiceManager;
    private Handler mUiHandler; // ui나 메소드 쓰레드와 통신을 위한 핸들러.. 일반 스레드..
    /**
     * Chooses how dispatchMessage parses the next read bytes: 3, 4, 5, 6 or 7, and 0 when idle;
     * any other value drops the read data without a reply.
     */
    private int mCurrentProcess; // 현재 진행 중인 작업..
    /**
     * Started when the connecting state is seen with an empty model name; a non-empty name
     * arriving in dispatchMessage cancels it.
     */
    private CountDownTimer countDownTimer = null;
    private boolean isConnected = false;

    public PrinterHandler(ServiceManager serviceManager, Context context, Handler uiHandler) {
        mServiceManager = serviceManager;
        mUiHandler = uiHandler;
        mCurrentProcess = 0;
    }

    public PrinterHandler(ServiceManager serviceManager, Context context, Handler uiHandler, Looper looper) {
        super(looper);
        mServiceManager = serviceManager;
        mUiHandler = uiHandler;
        mCurrentProcess = 0;
    }

    /**
     * @설명 : 현재 프로세스 상태를 반환한다.
     */
    public int getCurrentProcess() {
        return mCurrentProcess;
    }

    /**
     * @설명 : 현재 프로세스 상태를 설정한다.
     */
    public void setCurrentProcess(int process) {
        mCurrentProcess = process;
    }

    /**
     * Holds a text reply across read messages until one ends with a line feed; bytes beyond its
     * 1024 slots are dropped.
     */
    public byte[] tempBuffer = new byte[1024];

    public int tempPos = 0;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            /**
             * 데이터를 보냈을때.
             */
            case 3: {
                byte[] buffer = (byte[]) msg.obj;
                LogService.LogD(2, TAG, "MESSAGE_WRITE: " + new String(buffer));
                LogService.LogD(2, TAG, "[" + Utility.toHexString(buffer) + "]");
            }
            break;
            /**
             * 데이터 읽었을 때.
             */
            case 2: {
                byte[] buffer = (byte[]) msg.obj;
                LogService.LogI(2, TAG, "MESSAGE_READ(" + buffer.length + ") :[" + Utility.toHexString(buffer) + "]");
                dispatchMessage(buffer);
            }
            break;
            case 1: // 블루투스 연결 상태 변화.
            {
                LogService.LogI(2, TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                // State 2 comes first: the model query is sent, then a state-1 message posted to
                // this handler reaches the arg1 == 1 branch, which forwards it and starts the
                // timer while the model is still empty.
                if (msg.arg1 == 2) {
                    BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = true;
                    // 연결이 완료되서 모델 이름을 질의한다.
                    try {
                        // Sleeps on this handler's own thread, so other queued messages wait 300
                        // ms.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mServiceManager.executeCommand(5, 0);
                    // Connection state change message
                    obtainMessage(1, 1, 0)
                            .sendToTarget();

                } else if (msg.arg1 == 1) {
                    mUiHandler.obtainMessage(msg.what, msg.arg1, msg.arg2)
                            .sendToTarget();
                    // Only an empty model name starts the timer, so a name already known from
                    // earlier skips the timeout check.
                    if (mServiceManager.getPrinterModel().equals(""))
                    {
                        LogService.LogI(2, TAG, "write, check printermodelname");

                        // Disconnect if no model name has arrived within 10 seconds
                        countDownTimer = new CountDownTimer(10000, 10000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                LogService.LogI(2, TAG, "onTick");
                            }

                            @Override
                            public void onFinish() {
                                LogService.LogI(2, TAG, "onFinish");
                                LogService.LogI(2, TAG, "mServiceManager.getPrinterModel : " + mServiceManager.getPrinterModel());
                                // The model is read again when the timer ends, because
                                // dispatchMessage may have stored it in the meantime.
                                if (mServiceManager.getPrinterModel().equals(""))
                                {
                                    mServiceManager.disconnect();
                                    mUiHandler.obtainMessage(1, 0 , -1, null)
                                            .sendToTarget();
                                }
                            }

                        }.start();
                    }
                } else {
                    mUiHandler.obtainMessage(msg.what, msg.arg1, msg.arg2)
                            .sendToTarget();
                }
            }
            break;
            case 4: {
                String deviceName = msg.obj.toString(); // 디바이스 이름 저장.
                // The message is built on this handler, but sendMessage on mUiHandler makes
                // mUiHandler its target.
                Message m = obtainMessage(4);
                Bundle bundle = new Bundle();
                bundle.putString("device_name", deviceName);
                m.setData(bundle);
                mUiHandler.sendMessage(m);
                // The connected state goes out only after the device name, with the printer inch
                // value as arg2.
                mUiHandler.obtainMessage(1, 2, mServiceManager.getPrinterInch(), deviceName)
                        .sendToTarget();
            }
            break;
            case 5: {
                String toast = msg.getData().getString("toast");
                Message m = obtainMessage(5);
                Bundle bundle = new Bundle();
                bundle.putString("toast", toast);
                m.setData(bundle);
                mUiHandler.sendMessage(m);

                // Clearing the model name means the next connection starts its timer again.
                mServiceManager.setPrinterModel("");
            }
            break;
            case 6: {
                LogService.LogD(2, TAG, "MESSAGE_LOG : " + (String) msg.obj);
                String log = msg.getData().getString("log"); // 로그 저장
                Message m = obtainMessage(6);
                Bundle bundle = new Bundle();
                bundle.putString("log", log);

                m.setData(bundle);

                mUiHandler.sendMessage(m);
            }
            break;
            // Messages forwarded to the UI handler as they are
            case 7:
            case 10:
            case 12: {
                // The UI gets obj unchanged, but arg1 and arg2 are not passed on.
                mUiHandler.obtainMessage(msg.what, msg.obj).sendToTarget();
            }
            break;

        }
    }

    private void dispatchMessage(byte[] buffer) {
        // Processes 3 and 4 send the first one or two bytes with arg1 2, so the UI cannot tell
        // them apart by arg1.
        switch (mCurrentProcess) {
            /**
             * 현재 상태 인자
             */
            case 3:
                mCurrentProcess = 0;
                mUiHandler.obtainMessage(2, 2, -1,
                        Arrays.copyOfRange(buffer, 0, 1)).sendToTarget();
                break;
            case 4:
                mCurrentProcess = 0;
                // UIHandler 전송
                mUiHandler.obtainMessage(2, 2, -1,
                        Arrays.copyOfRange(buffer, 0, 2)).sendToTarget();
                break;
            case 5:
            case 6:
            {
                // Collect the response until it ends with a line feed
                for (int i = 0; buffer != null && i < buffer.length && tempPos < tempBuffer.length; ++i) {
                    tempBuffer[tempPos++] = buffer[i];
                }

                // Without a trailing line feed the text is kept and the next read is awaited; for
                // "AB" nothing is sent yet.
                if (buffer[buffer.length - 1] != 0x0a)
                    break;
                // The text ends at a carriage return; without one it is empty
                int pos = 0;
                // Scans for a carriage return. For "ABC\r\n" pos stops at 3, giving "ABC"; a zero
                // byte or the buffer's end before any carriage return gives an empty string.
                while (true) {
                    if (pos >= tempBuffer.length || tempBuffer[pos] == 0) {
                        pos = 0;
                        break;
                    }
                    if (tempBuffer[pos] == 0xD)
                        break;
                    ++pos;
                }
                String printerModelName = new String(tempBuffer, 0, pos);

                // Clearing is needed because the scan treats a zero byte as the end of the data.
                Arrays.fill(tempBuffer, (byte) 0);
                tempPos = 0;
                // The flag is set only by the state-2 connection branch, so just the first reply
                // after connecting is taken as the model name; later replies go to the UI as data.
                if (BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME) {
                    mServiceManager.setPrinterModel(printerModelName);
                    if (mServiceManager.getPrinterModel().equals("")) {
                        mUiHandler.obtainMessage(
                                1, 0, -1,
                                printerModelName).sendToTarget();
                        if (countDownTimer != null)
                            countDownTimer = null;
                    }
                    else {
                        // Posted back to this handler, so case 4 sends the device-name bundle and
                        // then the connected state.
                        obtainMessage(4, printerModelName).sendToTarget();
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    mCurrentProcess = 0;

                    BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = false;
                } else {
                    // arg1 carries the process, 5 or 6, that requested the text.
                    mUiHandler
                            .obtainMessage(2, mCurrentProcess, -1,
                                    printerModelName).sendToTarget();
                    mCurrentProcess = 0;
                }
            }
            break;
            case 7:
            {
                // A response length between 1 and one less than the chunk size cuts the reply;
                // zero, negative or too long uses the whole chunk.
                int count = mServiceManager.getResponseLength();
                String response = null;
                if (count > 0 && count < buffer.length)
                    response = new String(buffer, 0, count);
                else {
                    response = new String(buffer);
                }
                mUiHandler.obtainMessage(2, 7, -1,
                        response).sendToTarget();
                mCurrentProcess = 0;
            }
            break;

        }

    }

    /**
     * Later replies go to the new handler, and so does the timer's disconnect message, since the
     * timer reads mUiHandler only when it ends.
     */
    public void changeHandler(Handler uiHandler) {
        mUiHandler = uiHandler;
    }
}
