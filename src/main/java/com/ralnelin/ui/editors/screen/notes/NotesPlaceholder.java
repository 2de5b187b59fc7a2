/*
 * Package-private class that declares no members or behaviour.
 */
package com.ralnelin.ui.editors.screen.notes;

class NotesPlaceholder {

}
