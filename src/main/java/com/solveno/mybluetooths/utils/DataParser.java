package com.solveno.mybluetooths.utils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 血氧数据解析
 * <p>
 * The pulse oximeter sends 5-byte packets. Only the first byte of a packet has its top bit set:
 * <ol>
 * <li>sync bit, signal strength in bits 0-3</li>
 * <li>plethysmogram sample, 0-127</li>
 * <li>bar graph in bits 0-3; bit 6 is bit 7 of the pulse rate</li>
 * <li>pulse rate, bits 0-6</li>
 * <li>SpO2, 0-127</li>
 * </ol>
 * Bytes are handed in with add(); after start() a thread reads them, resynchronising on the top
 * bit, reports every plethysmogram sample and reports SpO2 and pulse rate when they change.
 */
public class DataParser {

    private final onPackageReceivedListener mPackageReceivedListener;
    private final LinkedBlockingQueue<Integer> mBuffer = new LinkedBlockingQueue<>();
    private final OxiParams mOxiParams = new OxiParams();
    private Thread mParseThread;

    public DataParser(onPackageReceivedListener listener) {
        this.mPackageReceivedListener = listener;
    }

    /**
     * Starts the parsing thread once; later calls do nothing.
     */
    public synchronized void start() {
        if (mParseThread != null) {
            return;
        }
        mParseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    parse();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "DataParser");
        mParseThread.setDaemon(true);
        mParseThread.start();
    }

    public void add(Byte[] data) {
        if (data == null) {
            return;
        }
        for (Byte b : data) {
            if (b != null) {
                mBuffer.add(b & 0xFF);
            }
        }
    }

    private void parse() throws InterruptedException {
        int[] packet = new int[5];
        int next = mBuffer.take();
        while (true) {
            // a packet starts at a byte with the sync bit
            while ((next & 0x80) == 0) {
                next = mBuffer.take();
            }
            packet[0] = next;
            int i = 1;
            while (i < 5) {
                next = mBuffer.take();
                if ((next & 0x80) != 0) {
                    break;
                }
                packet[i++] = next;
            }
            if (i < 5) {
                // broken packet: start again at the sync byte just read
                continue;
            }
            onPacket(packet);
            next = mBuffer.take();
        }
    }

    private void onPacket(int[] packet) {
        mPackageReceivedListener.onPlethWaveReceived(packet[1] & 0x7F);
        int pulseRate = ((packet[2] & 0x40) << 1) | (packet[3] & 0x7F);
        int spo2 = packet[4] & 0x7F;
        if (spo2 != mOxiParams.spo2 || pulseRate != mOxiParams.pulseRate) {
            mOxiParams.spo2 = spo2;
            mOxiParams.pulseRate = pulseRate;
            mPackageReceivedListener.onOxiParamsChanged(mOxiParams);
        }
    }

    /**
     * Receives the readings from the parsing thread.
     */
    public interface onPackageReceivedListener {

        void onOxiParamsChanged(OxiParams params);

        void onPlethWaveReceived(int amp);
    }

    /**
     * SpO2 (%) and pulse rate (bpm); 127 and 255 mean "no reading".
     */
    public class OxiParams {
        private int spo2 = -1;
        private int pulseRate = -1;

        public int getSpo2() {
            return spo2;
        }

        public int getPulseRate() {
            return pulseRate;
        }
    }
}
