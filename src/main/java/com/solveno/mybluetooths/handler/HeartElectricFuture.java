/*
 * Consumer task that takes Futures of HeartElectricDataVo from Const.HEART_QUEUE, waits for each
 * result and logs its four ECG samples as integers. It also keeps a CurrentEcgListener, which can
 * be given in the constructor or swapped with the setter.
 */
package com.solveno.mybluetooths.handler;

import com.solveno.mybluetooths.entity.HeartElectricDataVo;
import com.solveno.mybluetooths.ifc.CurrentEcgListener;
import com.solveno.mybluetooths.utils.Const;
import com.solveno.mybluetooths.utils.HexBinaryUtils;
import com.solveno.mybluetooths.utils.LogUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class HeartElectricFuture implements Runnable {

    private CurrentEcgListener mMeasuringListener;

    public HeartElectricFuture(CurrentEcgListener measuringListener) {
        this.mMeasuringListener = measuringListener;
    }

    @Override
    public void run() {
        // Runs until interrupted, and unlike BloodOxygenFutrue it does not sleep between empty polls.
        while (!Thread.currentThread().isInterrupted()) {
            // 队列是否有数据，没数据不断重试
            Future<HeartElectricDataVo> future = Const.HEART_QUEUE.poll();
            // An empty poll goes straight back to the loop check, so the thread keeps polling for
            // as long as no data arrives.
            if (future != null) {
                try {
                    // get blocks until the producing task completes. A task that failed is logged,
                    // and the loop moves on to the next Future.
                    HeartElectricDataVo dataVo = future.get();
                    // A null result from get makes the getter call throw NullPointerException;
                    // neither catch handles that exception, so run ends.
                    LogUtils.i("aa数据：" + HexBinaryUtils.binary2Int(dataVo.getEcgData1()) + " " + HexBinaryUtils.binary2Int(dataVo.getEcgData2()) + " " + HexBinaryUtils.binary2Int(dataVo.getEcgData3()) + " " + HexBinaryUtils.binary2Int(dataVo.getEcgData4()));
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Setting the flag again makes the while condition false, so the loop exits
                    // after this pass.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }


    public CurrentEcgListener getmMeasuringListener() {
        return mMeasuringListener;
    }

    public void setmMeasuringListener(CurrentEcgListener mMeasuringListener) {
        this.mMeasuringListener = mMeasuringListener;
    }
}
