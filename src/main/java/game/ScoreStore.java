/*
 * Persists a five-entry high score table and a saved level in two MIDP record stores, each holding
 * a single record. Scores are cached in a static array after the first load, and submitScore edits
 * that same array in place before rewriting the store.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore
{
    private static int[] scores;
    
    /**
     * Reads five ints, in DataOutputStream order, from the first record. Without a record, or
     * after any error (which also deletes the store), it falls back to 5000, 3000, 1500, 1000,
     * 500, which are only written once submitScore saves.
     */
    public static int[] loadScores() {
        if (ScoreStore.scores != null) {
            return ScoreStore.scores;
        }
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("yl_llk_score2", true);
            if (recordStore.getNumRecords() > 0) {
                final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(recordStore.enumerateRecords(null, null, false).nextRecord()));
                ScoreStore.scores = new int[5];
                for (int i = 0; i < ScoreStore.scores.length; ++i) {
                    ScoreStore.scores[i] = dataInputStream.readInt();
                }
                return ScoreStore.scores;
            }
        }
        catch (Exception ex) {
            ScoreStore.scores = null;
            try {
                RecordStore.deleteRecordStore("yl_llk_score2");
            }
            catch (Exception ex2) {}
            ex.printStackTrace();
        }
        finally {
            try {
                // If opening failed, recordStore is null and the resulting exception is swallowed
                // here.
                recordStore.closeRecordStore();
            }
            catch (Exception ex3) {}
        }
        return ScoreStore.scores = new int[] { 5000, 3000, 1500, 1000, 500 };
    }
    
    /**
     * Inserts the score above the first entry it equals or beats, shifting the rest down and
     * dropping the last: 2000 into the default table gives 5000, 3000, 2000, 1500, 1000. The store
     * is deleted and recreated so it holds only the new record. Returns false without writing when
     * the score is below every entry, and true whenever it is inserted, whether or not the write
     * succeeds.
     */
    public static boolean submitScore(final int score) {
        final int[] scores = loadScores();
        for (int j = 0; j < scores.length; ++j) {
            if (score >= scores[j]) {
                for (int k = scores.length - 1; k > j; --k) {
                    scores[k] = scores[k - 1];
                }
                scores[j] = score;
                try {
                    RecordStore.deleteRecordStore("yl_llk_score2");
                }
                catch (Exception ex) {}
                RecordStore recordStore = null;
                try {
                    recordStore = RecordStore.openRecordStore("yl_llk_score2", true);
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    for (int l = 0; l < scores.length; ++l) {
                        dataOutputStream.writeInt(scores[l]);
                    }
                    dataOutputStream.close();
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    recordStore.addRecord(byteArray, 0, byteArray.length);
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                finally {
                    try {
                        recordStore.closeRecordStore();
                    }
                    catch (Exception ex3) {}
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * The level is the first byte of the single record; an empty store or any error gives 0.
     */
    public static int loadLevel() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("yl_llk_level2", true);
            if (recordStore.getNumRecords() != 0) {
                return recordStore.enumerateRecords(null, null, false).nextRecord()[0];
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
        finally {
            try {
                recordStore.closeRecordStore();
            }
            catch (Exception ex2) {}
        }
        return 0;
    }
    
    /**
     * Only the low 8 bits are stored and loadLevel reads them back as a signed byte, so levels 0
     * to 127 round-trip unchanged while 200 comes back as -56.
     */
    public static void saveLevel(final int level) {
        try {
            RecordStore.deleteRecordStore("yl_llk_level2");
        }
        catch (Exception ex) {}
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("yl_llk_level2", true);
            recordStore.addRecord(new byte[] { (byte)level }, 0, 1);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        finally {
            try {
                recordStore.closeRecordStore();
            }
            catch (Exception ex3) {}
        }
    }
}
