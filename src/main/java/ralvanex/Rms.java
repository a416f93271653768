/*
 * Static storage for sound settings in one record store. initRms must open the store before
 * setInfo or getInfo run, and closeRms closes it. Every failure is swallowed, so a missing store
 * or a bad record leaves the static fields as they were.
 */
package ralvanex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

////RMS Class
public class  Rms
{
	private static RecordStore rs_volume=null;

        public static int m_i_Volume=100; //声音大小 范围需要在0-100之间
        public static boolean m_b_SoundOn = true;

	public static void initRms ()
        {
		try
                {
			//打开Record Store
			rs_volume = RecordStore.openRecordStore("magiclinevolume",true);
		}catch(Exception e){}
	}

	public static void closeRms ()
        {
		try
                {
			//关闭Record Store
			rs_volume.closeRecordStore();
		}catch(Exception e){}
	}

	private static int getRmsCount(RecordStore r) throws RecordStoreException
        {
		return r.getNumRecords();
	}

	public static void setInfo(int volume)
        {
            	m_i_Volume = volume;
              	// The volume is saved as decimal text, so 100 becomes "100", and getInfo parses it
              	// back.
              	String s = m_i_Volume + "";
		try
                {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

                        // Record layout is a boolean for sound on, then the UTF volume string;
                        // getInfo reads them in that order.
                        dos.writeBoolean(m_b_SoundOn);

			dos.writeUTF(s);

			dos.close();

			byte[] b = bos.toByteArray();

			// Keeps a single settings record by overwriting record 1 once one exists.
			if (getRmsCount(rs_volume) > 0)
				rs_volume.setRecord(1, b, 0, b.length);
			else
				rs_volume.addRecord(b, 0, b.length);
		}catch(Exception e){}
	}

	public static void getInfo()
        {
		try
                {
			String strTemp;
			RecordEnumeration enumRec = rs_volume.enumerateRecords(null, null, false);

			// Reads every record, so with more than one the last read wins. If readUTF or the
			// parse fails, the sound flag may already have changed while the volume has not.
			while(enumRec.hasNextElement())
                        {
				byte[] record = enumRec.nextRecord();
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));


                        m_b_SoundOn = dis.readBoolean();

                        strTemp= dis.readUTF();

				dis.close();
				m_i_Volume = stringtoint(strTemp);
			}

		}catch(Exception e){}
	}

       private static int   stringtoint(String s)
        {
		return Integer.parseInt(s);
	}
}
