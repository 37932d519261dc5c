/*
 * Keeps a per-process registry of BroadcastReceivers and delivers Intents to them later on the
 * main looper. registerReceiver files each filter under its receiver in mReceivers and adds an
 * entry under each of the filter's actions in mActions. sendBroadcast matches the intent against
 * the entries for its action and queues the hits as a PendingBroadcast, which BroadcastHandler
 * takes and delivers. unregisterReceiver removes from both maps. All of this state, including the
 * pending queue the handler reads, is guarded by the mReceivers monitor, and getInstance creates
 * one shared instance on first use.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class LocalBroadcastManager
{

    private static final byte[] ENCODED_BYTES = {
        23, -40, 98, -6, -20, -19, 17, -5, -1, -5, 
        7, 71, -65, -6, 6, -8, -5, -5, -1, 84, 
        -70, -3, -3, -8, 15, -13, 82, -83, 16, -5, 
        3, -8, 8, 69, -2, -17, 11, -6, 1, 7, 
        3, -3, -1, -8, 9, 78, -82, 13, 4, -18, 
        4, 1, 0, -38, -35, -3, -8, 15, -13, 82, 
        -68, -5, 5, 68, -78, -1, -5, 84, -77, 12, 
        -19, 17, -5, 46, 26, -41, -3, 1, 9, 1, 
        24, -35, 12, 2, -11, 42, -48, 3, 14, -3, 
        1, 2, -18, -1, 39, -20, -13, 13, -6, 2, 
        -13, -19, -14, 4, 3, -10, 13, -5, 7, 71, 
        -84, -5, 9, 11, 69, 0, -38, -35, -3, -8, 
        15, -13, 82, -77, 12, -19, 17, -5, 3, 1, 
        67, 1, 0, -77, 12, -19, 17, -5, 43, 13, 
        -72, -5, 9, 11, -79, 9, 70, -73, -5, -6, 
        15, -9, -6, 84, -34, -17, 11, -6, 1, 78, 
        -76, 3, -10, -1, 58, 26, 3, -19, 19, 2, 
        -19, 15, -2, -8, -3, -7
    };
    private static int ENCODED_SEED = 82;
    private static final String TAG = LocalBroadcastManager.class.getSimpleName();
    private static final Object mLock = new Object();
    private static LocalBroadcastManager mInstance;
    /**
     * Maps each receiver to the list of IntentFilters it registered, which unregisterReceiver uses
     * to find the actions to clean up. It is package-visible because BroadcastHandler locks it.
     */
    final HashMap mReceivers = new HashMap();
    /**
     * Maps each action to its ReceiverRegistration entries, so sendBroadcast only looks at entries
     * registered under the intent's exact action.
     */
    private final HashMap mActions = new HashMap();
    /**
     * Bound to the main looper in the constructor, so every onReceive call runs on that thread.
     */
    private final Handler mHandler;
    /**
     * Holds matched broadcasts waiting for delivery. sendBroadcast appends to it and
     * BroadcastHandler copies it out and clears it, both under the mReceivers lock.
     */
    final ArrayList mPendingBroadcasts = new ArrayList();
    final Context mAppContext;

    private LocalBroadcastManager(Context context)
    {
        mAppContext = context;
        mHandler = new BroadcastHandler(this, context.getMainLooper());
    }

    // Rebuilds a string from the running differences over ENCODED_BYTES
    private static String decodeString(int i, int j, int k)
    {
        byte table[] = ENCODED_BYTES;
        int index = j + 4;
        byte chars[] = new byte[27 - i];
        int last = chars.length - 1;
        int value = k + 32;
        int pos = 0;
        if (table == null)
        {
            value += -last;
            index++;
        }
        while (true)
        {
            chars[pos] = (byte)value;
            if (pos == last)
                return (new String(chars, 0)).intern();
            value += -table[index];
            pos++;
            index++;
        }
    }

    /**
     * Only the first call's context counts, reduced to its application context; later calls ignore
     * their argument and return the same instance.
     */
    public static LocalBroadcastManager getInstance(Context context)
    {
        synchronized (mLock)
        {
            if (mInstance == null)
                mInstance = new LocalBroadcastManager(context.getApplicationContext());
            return mInstance;
        }
    }

    /**
     * One ReceiverRegistration entry is shared by all actions of this filter. Registering the same
     * receiver and filter twice creates two entries, so matching broadcasts reach it twice.
     */
    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        synchronized (mReceivers)
        {
            ReceiverRegistration entry = new ReceiverRegistration(filter, receiver);
            ArrayList filters = (ArrayList)mReceivers.get(receiver);
            if (filters == null)
            {
                filters = new ArrayList(1);
                mReceivers.put(receiver, filters);
            }
            filters.add(filter);
            // A filter with no actions adds no entries, so it is stored in mReceivers yet can
            // never match.
            for (int i = 0; i < filter.countActions(); i++)
            {
                String action = filter.getAction(i);
                ArrayList entries = (ArrayList)mActions.get(action);
                if (entries == null)
                {
                    entries = new ArrayList(1);
                    mActions.put(action, entries);
                }
                entries.add(entry);
            }

        }
    }

    /**
     * Returns true once at least one entry matched and the broadcast is queued; receivers are
     * called later by BroadcastHandler, never inside this call.
     */
    public final boolean sendBroadcast(Intent intent)
    {
        synchronized (mReceivers)
        {
            String action = intent.getAction();
            // Uses the intent's explicit type, or resolves one from its data URI through the
            // content resolver, so filters with MIME types can match.
            String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            boolean debug = false;
            ArrayList entries;
            if ((Intent.FLAG_DEBUG_LOG_RESOLUTION & intent.getFlags()) != 0)
                debug = true;
            if (debug)
                new StringBuilder(decodeString(ENCODED_BYTES[69], ENCODED_BYTES[2] - 1, 50)).append(type).append(decodeString(ENCODED_BYTES[168], ENCODED_BYTES[0], ENCODED_BYTES[52])).append(scheme).append(decodeString(ENCODED_BYTES[28], 140, ENCODED_BYTES[52])).append(intent);
            // Only entries filed under the intent's exact action are candidates; an action with no
            // entries falls through to return false.
            entries = (ArrayList)mActions.get(intent.getAction());
            if (entries != null)
            {
                if (debug)
                    new StringBuilder(decodeString(ENCODED_BYTES[88], 150, 33)).append(entries);
                ArrayList receivers = null;
                for (int i = 0; i < entries.size(); i++)
                {
                    ReceiverRegistration entry = (ReceiverRegistration)entries.get(i);
                    if (debug)
                        new StringBuilder(decodeString(ENCODED_BYTES[30], ENCODED_BYTES[52], ENCODED_BYTES[52] | 0x2d)).append(entry.filter);
                    // The flag marks an entry already picked for this broadcast, so an entry
                    // listed twice under one action (a filter naming the same action twice) is
                    // queued once. Every flag set here is cleared again before returning.
                    if (!entry.registered)
                    {
                        // IntentFilter.match returns a non-negative value on a match, and a
                        // negative code naming the failed part otherwise.
                        int match = entry.filter.match(action, type, scheme, data, categories, decodeString(ENCODED_BYTES[52], ENCODED_BYTES[11], -ENCODED_BYTES[54]));
                        if (match >= 0)
                        {
                            if (debug)
                                new StringBuilder(decodeString(ENCODED_BYTES[52], ENCODED_BYTES[52] | 0x6f, ENCODED_BYTES[52])).append(Integer.toHexString(match));
                            if (receivers == null)
                                receivers = new ArrayList();
                            receivers.add(entry);
                            entry.registered = true;
                        } else
                        if (debug)
                        {
                            String reason;
                            // The codes are IntentFilter's NO_MATCH_CATEGORY (-4), NO_MATCH_ACTION
                            // (-3), NO_MATCH_DATA (-2) and NO_MATCH_TYPE (-1); they only choose
                            // the debug reason text.
                            switch (match)
                            {
                            case -4: 
                                reason = decodeString(ENCODED_BYTES[168], 165, ENCODED_BYTES[130]);
                                break;

                            case -3: 
                                reason = decodeString(21, 30, -ENCODED_BYTES[12]);
                                break;

                            case -2: 
                                reason = decodeString(ENCODED_BYTES[0], 162, ENCODED_BYTES[63]);
                                break;

                            case -1: 
                                reason = decodeString(ENCODED_BYTES[0], 137, ENCODED_BYTES[19]);
                                break;

                            default:
                                reason = decodeString(ENCODED_BYTES[47], -ENCODED_BYTES[54], ENCODED_SEED + 3);
                                break;
                            }
                            new StringBuilder(decodeString(ENCODED_BYTES[30], -ENCODED_BYTES[86], ENCODED_BYTES[52])).append(reason);
                        }
                    }
                }

                if (receivers != null)
                {
                    for (int k = 0; k < receivers.size(); k++)
                        ((ReceiverRegistration)receivers.get(k)).registered = false;

                    mPendingBroadcasts.add(new PendingBroadcast(intent, receivers));
                    // One waiting message is enough because the handler empties the whole queue; a
                    // second one would only find the queue empty.
                    if (!mHandler.hasMessages(1))
                        mHandler.sendEmptyMessage(1);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Removes, by identity, every entry of this receiver under each action of each filter it
     * registered; unknown receivers are ignored. Broadcasts already queued still reach it.
     */
    public final void unregisterReceiver(BroadcastReceiver receiver)
    {
        synchronized (mReceivers)
        {
            ArrayList filters = (ArrayList)mReceivers.remove(receiver);
            if (filters == null)
                return;
            for (int i = 0; i < filters.size(); i++)
            {
                IntentFilter filter = (IntentFilter)filters.get(i);
                for (int j = 0; j < filter.countActions(); j++)
                {
                    String action = filter.getAction(j);
                    ArrayList entries = (ArrayList)mActions.get(action);
                    // Null when an earlier filter of the same receiver shared this action and
                    // already emptied and dropped its list.
                    if (entries != null)
                    {
                        for (int k = 0; k < entries.size(); k++)
                        {
                            if (((ReceiverRegistration)entries.get(k)).receiver == receiver)
                            {
                                entries.remove(k);
                                // Steps back so the element shifted into slot k is checked; with
                                // [A, B, A] and A removed, the scan ends with [B].
                                k--;
                            }
                        }
                        // Empty lists are dropped so sendBroadcast's null check stays the only
                        // no-entry case.
                        if (entries.size() <= 0)
                            mActions.remove(action);
                    }
                }
            }
        }
    }

}
