/*
 * Opens a NestingErrorDialog for the refused command on the active shell. NestingCommandHandler
 * queues this runnable with asyncExec, so it runs later on the UI thread.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.gef.commands.Command;

class NestingErrorRunnable implements Runnable {

  final Command command;

  final NestingCommandHandler handler;

  NestingErrorRunnable(NestingCommandHandler nestingCommandHandler, Command command) {
    this.handler = nestingCommandHandler;
    this.command = command;
  }

  public void run() {
    new NestingErrorDialog(UIPlugin.getActiveShell2(), command).open();
  }
}
