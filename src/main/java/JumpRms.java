/*
 * Loads and saves the settings and the high-score table through one MIDP record store. A record
 * holds MusicOn, VibraOn and then 20 UTF strings forming 10 name and score pairs, with names at
 * even indices. The constructor opens the store, reads it (writing defaults when nothing was read)
 * and closes it, so a later save must reopen it with init first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class JumpRms 
{
  protected static RecordStore m_rs = null;
  protected static final String RS_NAME = "JumpBallRMS";
  public String[] scores;
  public int MusicOn, VibraOn=1;

  JumpRms()
  {
    scores = new String[20];
    init();
    GetSettings();
    Shutdown();
  }

  public void init()
  {
    try {
      m_rs = RecordStore.openRecordStore( RS_NAME, true);
    } catch ( RecordStoreNotFoundException e ) {
      e.printStackTrace();
    } catch ( RecordStoreException e ) {
      e.printStackTrace();
    }
  }

  public void Shutdown()
  {
    try {
      m_rs.closeRecordStore();
    } catch ( RecordStoreException e ) {
      e.printStackTrace();
    }
  }

  public void Clear()
  {
    try {
      // Deletes the whole store with all its records. The settings screen then reopens it with
      // init before saving.
      RecordStore.deleteRecordStore(RS_NAME);
    } catch ( RecordStoreException e ) {
      e.printStackTrace();
    }
  }

  public void SaveSettings()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream( baos );

    try {
      dos.writeInt(MusicOn);
      dos.writeInt(VibraOn);

      for(int i=0;i<20;i++)
	dos.writeUTF(scores[i]);
    } catch ( IOException e ) {
      e.printStackTrace();
    }

    byte[] recBytes = baos.toByteArray();

    try {
      // addRecord appends, so each save adds a record rather than replacing one.
      m_rs.addRecord(recBytes, 0, recBytes.length);
    } catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }

  public void GetSettings()
  {
    boolean is_empty=true;

    RecordEnumeration re;
    try {
      re = m_rs.enumerateRecords(null, null, true);
      // Each record that parses fully overwrites the fields and clears is_empty. A record that
      // fails partway keeps the fields it had already read.
      while ( re.hasNextElement() ) {
	try {
	  int recordId = re.nextRecordId();
	  ByteArrayInputStream bais = new ByteArrayInputStream( m_rs.getRecord( recordId ) );
	  DataInputStream dis = new DataInputStream(bais);
	  MusicOn = dis.readInt();
	  VibraOn = dis.readInt();

	  for(int i=0;i<20;i++)
	    scores[i]=dis.readUTF();

	  is_empty=false;
	} catch (RecordStoreException e) {
	  e.printStackTrace();
	} catch (IOException e) {
	  e.printStackTrace();
	}
      }
    } catch (RecordStoreNotOpenException e) {
      e.printStackTrace();
    }

    if(is_empty) {
      MusicOn=1;
      VibraOn=1;

      // The defaults give all ten pairs the name <Empty> and score 0. They are saved while the
      // store is still open.
      for(int i=0;i<20;i+=2) {
	scores[i]="<Empty>";
	scores[i+1]="0";
      }

      SaveSettings();
    }
  }
}
