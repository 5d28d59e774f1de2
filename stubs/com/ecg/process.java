// Stand-in for the ECG patch's signal-processing library (com.ecg.process, a native library in the original, not served by any registry): plain Java with no native code, only the members this app calls.
package com.ecg;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * ECG processing for the patch's single lead, sampled at 125 Hz. Callers create handles, feed
 * each raw sample to a baseline filter, then the filtered sample to a beat detector, and free the
 * handles when done. A handle is never 0.
 * <ul>
 * <li>Baseline filter: the sample minus the mean of the last second of raw samples; the noise flag
 * is 1 when the last second of filtered signal is mostly high-frequency jitter.</li>
 * <li>Beat detector: slope energy over 150 ms against a threshold that follows the beats found
 * (learned over the first 2 s, lowered after 2 s without a beat), 200 ms refractory time; the RR
 * intervals between beats give the heart rate and the rhythm measures.</li>
 * </ul>
 */
public class process {

    private static final int SAMPLE_RATE = 125;
    private static final int MS_PER_SAMPLE = 1000 / SAMPLE_RATE;

    private static final Map<Long, Baseline> baselines = new HashMap<>();
    private static final Map<Long, Ecg> ecgs = new HashMap<>();
    private static long nextHandle = 1;

    /** Version of this algorithm. */
    public static int version() {
        return 1;
    }

    public static synchronized long createBastline() {
        long handle = nextHandle++;
        baselines.put(handle, new Baseline());
        return handle;
    }

    public static synchronized void deleteBastline(long handle) {
        baselines.remove(handle);
    }

    /** The sample with the baseline wander taken out; an unknown handle returns it as it is. */
    public static synchronized int filterBastline(long handle, short sample) {
        Baseline baseline = baselines.get(handle);
        return baseline == null ? sample : baseline.filter(sample);
    }

    /** 1 when the signal through this filter is noisy now, else 0. */
    public static synchronized int noise(long handle) {
        Baseline baseline = baselines.get(handle);
        return baseline != null && baseline.noisy() ? 1 : 0;
    }

    /**
     * A beat detector keeping the last rrHistory RR intervals for the heart rate and the rhythm
     * measures; the rhythm check needs rhythmBeats of them (at most rrHistory).
     */
    public static synchronized long createEcg(int rrHistory, int rhythmBeats) {
        long handle = nextHandle++;
        ecgs.put(handle, new Ecg(Math.max(2, rrHistory), Math.max(2, Math.min(rhythmBeats, rrHistory))));
        return handle;
    }

    public static synchronized void deleteEcg(long handle) {
        ecgs.remove(handle);
    }

    /**
     * Feeds one filtered sample and writes the detector's state:
     * qrs = {heart rate per minute (0 until two beats), 1 if a beat was found with this sample
     * else 0, last RR in ms, beats found so far, rate class (0 normal or not known yet, 1 below 60,
     * 2 above 100)};
     * pt = P and T wave results, which this stand-in does not find: all 0;
     * interval = {last RR ms, mean RR ms, SDNN ms, RMSSD ms, RR intervals kept}.
     */
    public static synchronized void ecgProcessing(long handle, int sample, int[] qrs, int[] pt, int[] interval) {
        Ecg ecg = ecgs.get(handle);
        if (ecg == null) {
            return;
        }
        boolean beat = ecg.add(sample);
        int heartRate = ecg.heartRate();
        put(qrs, 0, heartRate);
        put(qrs, 1, beat ? 1 : 0);
        put(qrs, 2, ecg.lastRr());
        put(qrs, 3, ecg.beats);
        put(qrs, 4, heartRate == 0 ? 0 : heartRate < 60 ? 1 : heartRate > 100 ? 2 : 0);
        if (pt != null) {
            java.util.Arrays.fill(pt, 0);
        }
        put(interval, 0, ecg.lastRr());
        put(interval, 1, (int) Math.round(ecg.meanRr()));
        put(interval, 2, (int) Math.round(ecg.sdnn()));
        put(interval, 3, (int) Math.round(ecg.rmssd()));
        put(interval, 4, ecg.rr.size());
    }

    /**
     * 1 when the kept RR intervals are irregular the way atrial fibrillation makes them (successive
     * differences and spread both large against the mean interval), else 0; 0 too while fewer
     * intervals than the check needs are kept.
     */
    public static synchronized int atrFib(long handle) {
        Ecg ecg = ecgs.get(handle);
        if (ecg == null || ecg.rr.size() < ecg.rhythmBeats) {
            return 0;
        }
        double mean = ecg.meanRr();
        return ecg.rmssd() / mean > 0.15 && ecg.sdnn() / mean > 0.1 ? 1 : 0;
    }

    private static void put(int[] array, int index, int value) {
        if (array != null && index < array.length) {
            array[index] = value;
        }
    }

    /** A fixed-size window of the latest values. */
    private static final class Window {
        private final int[] values;
        private int next;
        private int size;

        Window(int capacity) {
            values = new int[capacity];
        }

        /** Adds a value and returns the one it pushed out (0 while the window was not full). */
        int add(int value) {
            int old = size == values.length ? values[next] : 0;
            values[next] = value;
            next = (next + 1) % values.length;
            size = Math.min(size + 1, values.length);
            return old;
        }

        /** The value i places back from the newest (0 = newest). */
        int back(int i) {
            return values[((next - 1 - i) % values.length + values.length) % values.length];
        }
    }

    private static final class Baseline {
        private final Window raw = new Window(SAMPLE_RATE);
        private final Window filtered = new Window(SAMPLE_RATE);
        private long rawSum;

        int filter(int sample) {
            rawSum += sample - raw.add(sample);
            int out = (int) Math.round(sample - (double) rawSum / raw.size);
            filtered.add(out);
            return out;
        }

        boolean noisy() {
            if (filtered.size < filtered.values.length) {
                return false;
            }
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            long jitter = 0;
            for (int i = 0; i < filtered.size; i++) {
                int v = filtered.back(i);
                min = Math.min(min, v);
                max = Math.max(max, v);
                if (i + 2 < filtered.size) {
                    jitter += Math.abs(v - 2 * filtered.back(i + 1) + filtered.back(i + 2));
                }
            }
            int range = max - min;
            return range > 0 && (double) jitter / (filtered.size - 2) > 0.2 * range;
        }
    }

    private static final class Ecg {
        private static final int INTEGRATION = SAMPLE_RATE * 150 / 1000;
        private static final int LEARNING = SAMPLE_RATE * 2;
        private static final int REFRACTORY = SAMPLE_RATE * 200 / 1000;
        private static final int MIN_RR_MS = 250;
        private static final int MAX_RR_MS = 2000;

        private final int rrHistory;
        final int rhythmBeats;
        final Deque<Integer> rr = new ArrayDeque<>();
        int beats;

        private final Window input = new Window(3);
        private final Window energy = new Window(INTEGRATION);
        private long energySum;
        private long index = -1;
        private double peakLevel;
        private double candidate;
        private int candidateSlope;
        private long candidateIndex = -1;
        private long lastBeat = -1;
        private long lastChange;

        Ecg(int rrHistory, int rhythmBeats) {
            this.rrHistory = rrHistory;
            this.rhythmBeats = rhythmBeats;
        }

        /** True when this sample completes a beat. */
        boolean add(int sample) {
            index++;
            input.add(sample);
            int slope = input.size < 3 ? 0 : input.back(0) - input.back(2);
            int squared = (int) Math.min((long) slope * slope, Integer.MAX_VALUE / INTEGRATION);
            energySum += squared - energy.add(squared);
            double level = (double) energySum / INTEGRATION;

            if (index < LEARNING) {
                peakLevel = Math.max(peakLevel, level);
                lastChange = index;
                return false;
            }
            if (index - lastChange > LEARNING) {
                // No beat for 2 s: the threshold was too high for this signal.
                peakLevel /= 2;
                lastChange = index;
            }
            double threshold = 0.3 * peakLevel;
            if (level > threshold && level > 0) {
                // The beat is placed at the steepest slope of the span, its level is the span's top.
                if (candidateIndex < 0 || squared > candidateSlope) {
                    candidateSlope = squared;
                    candidateIndex = index;
                }
                candidate = Math.max(candidate, level);
                return false;
            }
            if (candidateIndex < 0) {
                return false;
            }
            long peakIndex = candidateIndex;
            double peak = candidate;
            candidateIndex = -1;
            candidate = 0;
            if (lastBeat >= 0 && peakIndex - lastBeat < REFRACTORY) {
                return false;
            }
            peakLevel = 0.125 * peak + 0.875 * peakLevel;
            lastChange = index;
            if (lastBeat >= 0) {
                long rrMs = (peakIndex - lastBeat) * MS_PER_SAMPLE;
                if (rrMs >= MIN_RR_MS && rrMs <= MAX_RR_MS) {
                    rr.addLast((int) rrMs);
                    if (rr.size() > rrHistory) {
                        rr.removeFirst();
                    }
                }
            }
            lastBeat = peakIndex;
            beats++;
            return true;
        }

        int lastRr() {
            return rr.isEmpty() ? 0 : rr.peekLast();
        }

        double meanRr() {
            double sum = 0;
            for (int value : rr) {
                sum += value;
            }
            return rr.isEmpty() ? 0 : sum / rr.size();
        }

        int heartRate() {
            double mean = meanRr();
            return mean <= 0 ? 0 : (int) Math.round(60000 / mean);
        }

        double sdnn() {
            if (rr.size() < 2) {
                return 0;
            }
            double mean = meanRr();
            double sum = 0;
            for (int value : rr) {
                sum += (value - mean) * (value - mean);
            }
            return Math.sqrt(sum / (rr.size() - 1));
        }

        double rmssd() {
            if (rr.size() < 2) {
                return 0;
            }
            double sum = 0;
            Integer previous = null;
            for (int value : rr) {
                if (previous != null) {
                    sum += (double) (value - previous) * (value - previous);
                }
                previous = value;
            }
            return Math.sqrt(sum / (rr.size() - 1));
        }
    }
}
