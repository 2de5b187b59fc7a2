/*
 * When run, calls the job's finish; used on the display thread.
 */
package com.ralnelin.ui.export;

class PrintFinishTask implements Runnable {
	final PrintExportJob owner;
	
	PrintFinishTask(PrintExportJob owner) { this.owner = owner; }
	
	public void run() { owner.finish(); }
}
