/*
 * Consumer task that takes Futures from Const.queue, waits for each one's Byte[] packet and passes
 * it to a DataParser. When the queue is empty it sleeps 20 ms and polls again.
 */
package com.solveno.mybluetooths.handler;

import com.solveno.mybluetooths.utils.Const;
import com.solveno.mybluetooths.utils.DataParser;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class BloodOxygenFutrue implements Runnable {

	private DataParser mDataParser;
	public BloodOxygenFutrue(DataParser dataParser) {
		this.mDataParser = dataParser;
	}

	@Override
	public void run() {
		// Runs until the thread is interrupted; an interrupt ends the loop.
		while (true) {
			// 队列是否有数据，没数据等待并不断重试
			Future future = Const.queue.poll();
			if(future == null){
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// Sets the interrupt flag again before returning, so whoever owns the thread
					// can still see the interrupt.
					Thread.currentThread().interrupt();
					return;
				}
			}else{
				try {
					// get blocks until the producing task finishes. A task that threw is logged
					// and skipped, so later packets still reach the parser.
					Byte[] bytes = (Byte[]) future.get();
					mDataParser.add(bytes);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	public DataParser getmDataParser() {
		return mDataParser;
	}

	public void setmDataParser(DataParser mDataParser) {
		this.mDataParser = mDataParser;
	}
}
