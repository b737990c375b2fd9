package com.app.core;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class ServerRequestTask implements Runnable {
    private static final char[] primaryHost = {};
    private static final char[] secondaryHost = {};
    private static final char[] shortPrefix = {};
    private static final char[] lengthLabel = {};
    private static final char[] spareLabel = {};
    private static final char[] extraLabel = {};
    private static final char[] threadErrorLabel = {};
    private static final char[] unknownHostLabel = {};
    private static final char[] connectLabel = {};
    private static final char[] notConnectedLabel = {};
    private static final char[] notConnectedError = {};
    private static final char[] resultLabel = {};
    private static final char[] statusLabel = {};
    private static final char[] noNetworkLabel = {};
    private static final char[] runStartLabel = {};
    private static final char[] emptyQueueLabel = {};
    private static final char[] duplicateLabel = {};
    private static final char[] statusKey = {};
    private static final char[] bodyKey = {'\u00b4', '\u00b2'};
    private static final char[] codeKey = {};
    private static final char[] handlerErrorLabel = {};
    private static final char[] handleResultLabel = {};
    private static final char[] parsedLabel = {};
    private static final char[] fetchLabel = {};
    private static final char[] sendLabel = {};
    private static final char[] longLabel = {};
    private Tracker context = null;
    private EventParams requestParams = new EventParams();
    private EventParams pendingParams = null;
    private Handler handler = null;
    private final int bufferSize = 400;
    private final int connectTimeout = 4000;
    private final int readTimeout = 30000;
    private String pendingMessage = null;
    private String requestCode = null;
    private boolean skipNext = false;

    protected ServerRequestTask(Tracker context) {
        this.context = context;
        this.handler = null;
        String preferred = SessionIds.getPreferredId();
        if (SessionIds.isKnown(preferred)) {
            skipNext = true;
        } else {
            pendingMessage = preferred;
            SessionIds.tryAdd(preferred);
            SessionIds.remove(preferred);
        }
    }

    protected ServerRequestTask(Tracker context, int opCode, String seqId, String tag, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.requestParams.setSequenceId(seqId);
        this.requestParams.setTag(tag);
        this.requestParams.setTimestamp(DeviceInfo.currentTimestamp());

        switch (opCode) {
            case 10:
                if (EventParams.firstLaunch) {
                    this.requestParams.setEventCode("00");
                    opCode = 0;
                } else {
                    this.requestParams.setEventCode("10");
                }
                EventParams.storeEventValue(requestParams.getEventValue());
                this.requestParams.setRequestTag(Tracker.resetRequestTag());
                break;
            case 20:
                this.requestParams.setEventCode("20");
                this.requestParams.setRequestTag(Tracker.nextRequestTag());
                break;
            case 21:
                this.requestParams.setEventCode("21");
                this.requestParams.setRequestTag(Tracker.nextRequestTag());
                break;
            case 22:
                this.requestParams.setEventCode("22");
                this.requestParams.setRequestTag(Tracker.nextRequestTag());
                this.requestParams.setPayload(null);
                break;
            case 23:
                this.requestParams.setEventCode("23");
                this.requestParams.setRequestTag(Tracker.nextRequestTag());
                this.requestParams.setPayload(null);
                break;
            case 30:
                this.requestParams.setEventCode("30");
                this.requestParams.setRequestTag(Tracker.nextRequestTag());
                break;
            case 80:
                this.requestParams.setEventCode("80");
                this.requestParams.setRequestTag(Tracker.nextRequestTag());
                break;
        }

        if (opCode == 20 || opCode == 22 || opCode == 23) {
            requestCode = requestParams.buildMessage();
        }
    }

    private static String prepareMessage(String msg) {
        if (msg.length() < 123) {
            Logger.debugAtLevel(
                    StringResolver.decode(LogTags.TAG),
                    new StringBuilder(String.valueOf(StringResolver.decode(shortPrefix))).append(msg).toString(),
                    2
            );
        } else if (msg.length() > 122) {
            Logger.debugAtLevel(
                    StringResolver.decode(LogTags.TAG),
                    "" + StringResolver.decode(lengthLabel) + msg.length() + ") : " + StringResolver.decode(longLabel) + msg + "</string>",
                    1
            );
            return DeviceInfo.getHashTail(msg);
        }
        return null;
    }

    private static String getJsonString(JSONObject json, String key) {
        String result = null;
        try {
            result = json.getString(key);
        } catch (NullPointerException | JSONException e) {
        } catch (Exception e) {
        }
        return result;
    }

    private JSONObject sendRequest() {
        JSONObject response = new JSONObject();
        Socket socket = null;
        PrintWriter writer = null;
        BufferedReader reader = null;
        String fullText = "";

        try {
            String content;
            if (pendingMessage != null) {
                content = pendingMessage;
                pendingMessage = null;
            } else if (pendingParams == null) {
                content = requestParams.buildMessage();
            } else {
                content = pendingParams.buildMessage();
                pendingParams = null;
            }

            if (skipNext) {
                skipNext = false;
                return null;
            }

            int port = Integer.parseInt(EventParams.getPort());
            String host = EventParams.useSecondaryHost() ? StringResolver.decodeHost(secondaryHost) : StringResolver.decodeHost(primaryHost);

            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), "" + StringResolver.decode(connectLabel) + " : ", 2);

            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
            socket.setSoTimeout(readTimeout);
            socket.setSendBufferSize(bufferSize);
            socket.setReceiveBufferSize(bufferSize);
            socket.setSoLinger(true, 0);
            socket.setKeepAlive(true);

            if (!socket.isConnected()) {
                Logger.debug(StringResolver.decode(LogTags.TAG), new StringBuilder(String.valueOf(StringResolver.decode(notConnectedLabel))).append(host).toString());
                response.put("", StringResolver.decode(notConnectedError));
                return response;
            }

            char[] buf = new char[content.length()];
            content.getChars(0, content.length(), buf, 0);
            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), "" + StringResolver.decode(LogTags.SEND_PREFIX) + " " + StringResolver.decode(sendLabel) + content + "</string>", 1);
            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), "[] msg Size: " + content.length(), 2);

            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            writer.write(buf);
            writer.flush();
            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), StringResolver.decode(LogTags.SENT), 2);

            char[] cbuff = new char[1024];
            ByteBuilder byteBuffer = new ByteBuilder();
            int size = 0;
            int lastSize = 0;
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String fallback = null;

            // The whole reply so far is kept; the fallback is only rebuilt after a large chunk
            while ((size = reader.read(cbuff)) != -1) {
                byteBuffer.append(cbuff, 0, size);
                fullText = new String(byteBuffer.toByteArray());

                if (size > 73) {
                    fallback = prepareMessage(fullText);
                    lastSize = size;
                } else if (size == 146) {
                    fallback = prepareMessage(fullText);
                    lastSize = size;
                } else if (size == 126) {
                    fallback = prepareMessage(fullText);
                    lastSize = size;
                }
            }

            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), "" + lastSize, 2);
            response.put("", fallback);
        } catch (UnknownHostException e) {
            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), new StringBuilder(String.valueOf(StringResolver.decode(unknownHostLabel))).append(e.toString()).toString(), 2);
            return null;
        } catch (IOException e) {
            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), "2[] IOException : " + e.toString(), 2);
            return null;
        } catch (Exception e) {
            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), "3[] Exception : " + e.toString(), 1);
            return null;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Throwable t) {
            }
            try {
                if (writer != null) writer.close();
            } catch (Throwable t) {
            }
            try {
                if (socket != null) socket.shutdownInput();
            } catch (Throwable t) {
            }
            try {
                if (socket != null) socket.shutdownOutput();
            } catch (Throwable t) {
            }
            try {
                if (socket != null) socket.close();
            } catch (Throwable t) {
            }
        }

        String middle = DeviceInfo.getMiddleSegment(fullText);
        Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), new StringBuilder(String.valueOf(StringResolver.decode(resultLabel))).append(middle).toString(), 2);

        if (middle.length() > 0) {
            try {
                response.put("", middle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String late = DeviceInfo.getLateSegment(fullText);
        Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), new StringBuilder(String.valueOf(StringResolver.decode(statusLabel))).append("(").append(late).append(")").toString(), 2);

        if (!"   ".equalsIgnoreCase(late) && late != null) {
            try {
                response.put(StringResolver.decode(statusKey), late);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    private void handleResponse(String body, String code) {
        Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), StringResolver.decode(handleResultLabel), 2);
        if (body != null) {
            int num = Integer.parseInt(body);
            if ("00".equalsIgnoreCase(body)) {
                EventParams.firstLaunch = false;
                EventRecorder.putValue("00", "00");
            } else if (22 == num) {
                EventRecorder.putValue("22" + code, "22");
            } else if (23 == num) {
                EventRecorder.putValue("23" + code, "");
                EventRecorder.putValue("22" + code, "");
            }

            if ("00".equalsIgnoreCase(body) || 22 == num || 23 == num || 10 == num) {
                String val = EventRecorder.getFallbackValue(code);
                Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), new StringBuilder(String.valueOf(StringResolver.decode(parsedLabel))).append(val).toString(), 2);
                if (val != null) {
                    pendingMessage = val;
                    processRequest();
                    return;
                }
            }

            String top = SessionIds.getPreferredId();
            if (top != null) {
                pendingMessage = top;
                SessionIds.remove(top);
                processRequest();
            }
        }
    }

    private void processRequest() {
        Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), StringResolver.decode(fetchLabel), 2);
        JSONObject json = sendRequest();
        String body = getJsonString(json, StringResolver.decode(bodyKey));
        String code = getJsonString(json, StringResolver.decode(codeKey));
        getJsonString(json, StringResolver.decode(statusKey));
        handleResponse(body, code);
    }

    private boolean isDuplicateRequest() {
        if (requestCode != null && requestCode.length() >= 2) {
            String substr = requestCode.substring(0, 2);
            if (substr.equalsIgnoreCase("00") || substr.equalsIgnoreCase("10") || substr.equalsIgnoreCase("22") || substr.equalsIgnoreCase("23")) {
                return requestCode.equalsIgnoreCase(AppState.lastRequestCode);
            }
        }
        return false;
    }

    protected final void execute(boolean waitForCompletion) {
        ExecutorService executor = null;
        try {
            executor = Executors.newSingleThreadExecutor();
            if (!waitForCompletion) {
                executor.execute(this);
            } else {
                Future future = executor.submit(this);
                if (!future.isDone()) {
                    try {
                        future.get(2000L, TimeUnit.MILLISECONDS);
                    } catch (Throwable t) {
                    }
                }
            }
        } catch (Throwable t) {
            Logger.logDebug(StringResolver.decode(LogTags.TAG), StringResolver.decode(threadErrorLabel), 2, t);
        } finally {
            try {
                if (executor != null) executor.shutdown();
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void run() {
        Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), StringResolver.decode(runStartLabel), 2);

        try {
            if (!DeviceInfo.isNetworkAvailable(Tracker.getContext())) {
                Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), StringResolver.decode(noNetworkLabel), 2);
                return;
            }

            if (pendingParams != null || pendingMessage != null || requestParams.hasData()) {
                JSONObject json = null;
                String body = null;
                String code = null;

                if (isDuplicateRequest()) {
                    Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), StringResolver.decode(duplicateLabel), 2);
                } else {
                    AppState.lastRequestCode = requestCode;
                    json = sendRequest();
                    body = getJsonString(json, StringResolver.decode(bodyKey));
                    code = getJsonString(json, StringResolver.decode(codeKey));
                    getJsonString(json, StringResolver.decode(statusKey));
                }

                if (handler != null && body != null) {
                    try {
                        Message msg = new Message();
                        msg.what = 9999;
                        msg.obj = body;
                        handler.sendMessage(msg);
                    } catch (Throwable t) {
                        Logger.logError(StringResolver.decode(LogTags.TAG), StringResolver.decode(handlerErrorLabel), 1, t);
                    }
                }

                handleResponse(body, code);
            } else {
                Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), StringResolver.decode(emptyQueueLabel), 2);
            }
        } catch (Exception e) {
            Logger.debugAtLevel(StringResolver.decode(LogTags.TAG), ">> err : run exception", 2);
            e.printStackTrace();
        } catch (Throwable t) {
            Logger.logError(StringResolver.decode(LogTags.TAG), ">> err : run err", 1, t);
        }
    }
}
