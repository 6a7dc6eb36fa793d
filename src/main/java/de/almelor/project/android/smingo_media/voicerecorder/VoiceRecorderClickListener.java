/*
 * Listens for dialog button clicks and ignores them: its onClick body is empty.
 */
package de.almelor.project.android.smingo_media.voicerecorder;

import android.content.DialogInterface;

class VoiceRecorderClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
