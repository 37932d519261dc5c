/*
 * Registers backup helpers for one shared-preferences set and one file with the Android backup
 * framework, and logs an event and a debug line from onCreate, onBackup, onRestore and
 * requestBackup. Every name, key, log tag and message is built at run time by decodeString from
 * the byte table and flagBits, so the same argument triple always yields the same string. onCreate
 * picks the preferences name from an integer resource, then adds both helpers under keys that
 * later backups and restores use to route data.
 */
package com.cyviria.luxht.lib.utils;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

import app.core.AppResources;
import app.core.MessageLevel;
import app.core.Notifier;

public class TicketBackupAgent extends BackupAgentHelper {
  static final String ENCRYPTED_DATA_NAME = "encryped_data";

  static final String PREFS_BACKUP_KEY = "prefs";

  // Allocate the helpers and add them to the backup agent
  @Override
  public void onCreate() {
    String eventText = decodeString(lookupTable[87], 56, lookupTable[21]);
    Notifier.logEvent(getApplicationContext(), eventText, MessageLevel.DEFAULT);
    Log.d(decodeString(lookupTable[30], lookupTable[13], lookupTable[13] & 0x20),
        decodeString(-lookupTable[119], -lookupTable[119] | 0x6C, (-lookupTable[119] | 0x6C) & 0xAF));

    String prefsName;
    // A resource value of 1 selects the first preferences name; any other value selects the
    // second.
    if(this.getResources().getInteger(AppResources.IntegerResIds.TestProdLokalFlag) == 1){
      prefsName = decodeString(lookupTable[8], 168, 33);
    }else{
      prefsName = decodeString(lookupTable[21], lookupTable[21] | 0x5E, 50);
    }
    String fileName = decodeString(lookupTable[75], 78, 35);
    SharedPreferencesBackupHelper helper =
        new SharedPreferencesBackupHelper(this, prefsName);
    // A restore only reaches a helper whose key matches the key used when the data was backed up.
    addHelper(decodeString(lookupTable[0], 194, 46), helper);
    FileBackupHelper fileHelper =
        new FileBackupHelper(this, fileName);
    addHelper(decodeString(lookupTable[146], 156, 35), fileHelper);
  }

  @Override
  public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
      ParcelFileDescriptor newState) throws IOException {
    Log.d(decodeString(lookupTable[30], lookupTable[13], lookupTable[13] & 0x20), 
        decodeString(-lookupTable[119], lookupTable[2] - 1, lookupTable[2] - 1 + 3));

    // The superclass hands the backup to each helper added in onCreate.
    super.onBackup(oldState, data, newState);
  }

  @Override
  public void onRestore(BackupDataInput data, int appVersionCode,
      ParcelFileDescriptor newState) throws IOException {
    String eventText = decodeString(-lookupTable[6], lookupTable[146], lookupTable[21]);
    Notifier.logEvent(getApplicationContext(), eventText, MessageLevel.DEFAULT);

    Log.d(decodeString(lookupTable[30], lookupTable[13], lookupTable[13] & 0x20), 
        decodeString(lookupTable[116], lookupTable[73], lookupTable[73] | 0x29));
    super.onRestore(data, appVersionCode, newState);

  }
  
  public static void requestBackup(Context context){
    // dataChanged only asks the framework to schedule a backup; onBackup is called later by the
    // framework, not from here.
    BackupManager bm = new BackupManager(context);
    bm.dataChanged();

    String eventText = decodeString(-lookupTable[12], flagBits | 10, (flagBits | 10) >>> 2);
    Notifier.logEvent(context, eventText, MessageLevel.DEFAULT);
    Log.d(decodeString(lookupTable[30], lookupTable[13], lookupTable[13] & 0x20), 
        decodeString(-lookupTable[12], flagBits | 10, (flagBits | 10) >>> 2));
  }
  
  /**
   * Holds signed differences that decodeString subtracts step by step; the startIndex argument
   * selects where a string's differences begin.
   */
  private static final byte[] lookupTable = 
    {
    27, -77, 43, 93, 1, -2, -8, -10, 5, 1, 28, -19, -14, -1,
    5, -3, 13, 69, -67, 2, -11, 0, 7, 1, -31, -2, -8, -10, 
    5, 54, 26, -79, 1, 28, -19, -14, -1, 5, -3, 13, 69, -67,
    2, -11, 0, 7, 1, 1, 44, -31, -2, -8, -10, 5, 80, -67, 
    2, -11, 0, 7, 1, -31, -2, -8, -10, 5, 54, 26, -79, 1, 
    43, -47, 13, 4, -19, 15, 69, -67, 2, -11, 0, 7, 1, -9, 
    11, -15, -7, 9, -4, 15, 1, 5, -4, -12, 1, -6, 15, -9, 
    -6, 15, -14, -1, 70, -53, -12, 2, 63, -58, -1, 2, -1, 
    -9, 67, -62, -9, -3, 16, -12, 21, -17, -2, 13, -1, 1, 
    -13, 13, -9, 11, -2, -14, 1, 43, -47, 13, 4, -19, 15, 
    69, -67, 2, -11, 0, 7, 1, 3, -19, 19, 30, -37, 7, -13, 
    7, 2, 1, 68, -67, 2, -11, 0, 7, 1, -9, 11, -15, -7, 9, 
    11, 1, 5, -5, 3, -19, 19, -12, 2, 63, -58, -1, 2, -1, 
    -9, 67, -62, -9, -3, 16, -12, 21, -17, -2, 13, -1, 1, 
    -13, 13, -9, 11, -2, -14, -2, 13, -1, -13
};
  
  /**
   * Used only in requestBackup, as input to the argument arithmetic passed to decodeString.
   */
  private static int flagBits = 0x81;
  
  // Builds a string from the differences stored in lookupTable
  private static String decodeString(int lengthOffset, int startIndex, int seed){
    // index starts at -1 and position at startIndex + 4 because both are incremented before use,
    // so the first byte lands at index 0 and the first difference read is table[startIndex + 5].
    int index = -1;
    byte[] table = lookupTable;
    int value = seed + 66;
    int position = startIndex + 4;
    // Output length is 32 minus lengthOffset: lengthOffset 20 gives 12 bytes and reads 11 table
    // entries. An offset of 32 or more throws, since index 0 is written before the length check.
    int length = 32 - lengthOffset;
    byte[] strArray = new byte[length];
    int last = length - 1;
    if(table == null){
      value = last + -value;
    }
    while(true){
      index++;
      position++;
      // Only the low 8 bits are stored, so each byte is seed + 66 minus the sum of differences
      // read so far, modulo 256.
      strArray[index] = (byte) value;
      if(index == last){
        // The String(byte[], int) constructor with high byte 0 maps each byte to the char of the
        // same unsigned value, 0 to 255; intern returns the shared canonical instance.
        return new String(strArray, 0).intern();
      }
      value += -table[position];
    }
  }
}
