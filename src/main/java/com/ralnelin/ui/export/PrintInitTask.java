/*
 * When run, calls the job's initialize with its display.
 */
package com.ralnelin.ui.export;

class PrintInitTask implements Runnable {
	final PrintExportJob owner;
	
	PrintInitTask(PrintExportJob owner) { this.owner = owner; }
	public void run() { owner.initialize(owner.display); }
}
