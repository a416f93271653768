/*
 * Keeps a five-entry local leaderboard in one record of a record store named by the MIDlet's
 * "gameid" property. readRank must run before WriteRank or getRank are used: it fills blank
 * entries and then loads any saved ones. Score entry runs from UpAndQueryRank to the name form,
 * whose OK calls WriteRank. WriteRank inserts the score, saves the leaderboard and then hands
 * control to the subclass's GotoGame with Event_QueryRank so the result can be shown.
 */
package ralvanex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public abstract class ClientProxy
{

    /**
     * MIDlet used to read the "gameid" property and, in the name form and the subclass, to get the
     * Display.
     */
    public MIDlet _app;

    /**
     * <b>上传用户积分事件</b><br>
     * */
    final public static int Event_UploadScore = 1;

    /**
     * <b>查询排行榜:<b><br>
     * 查询本地排行榜(前5名).<br>
     */
    final public static int Event_QueryRank = 2;

    /**排行榜模式 升序*/
    final public static int RankMode_ASC = 1;

    /**排行榜模式 降序*/
    final public static int RankMode_DESC = 0;

    /**
     * WriteRank keeps this in descending score order. It is null until readRank runs, and readRank
     * may swap in a new array, so holders of an old reference must call getRank again.
     */
    private RankItem[] rank = null;

    protected ClientProxy(MIDlet app)
    {
        super();
        this._app = app;
    }

    public RankItem[] getRank()
    {
        return rank;
    }

    /**
     * 查询排行榜
     * @param mode 排行榜模式
     * @param ranktype 排行榜域
     * @param start 起始位置
     * @param count 数量
     * @see Event_QueryRank
     */
    public void QueryRank(int mode, int ranktype, int start, int count)
    {
        // The arguments are not consulted; the subclass is told the query succeeded and shows
        // whatever the rank array holds.
        GotoGame(Event_QueryRank, true);
    }

    /**
     * 将分数添加到排行榜,并查询
     * @param Score 用户积分
     * @param mode 排行榜模式
     * @param ranktype 排行榜域
     * @param start 起始位置
     * @param count 数量
     * @see Event_QueryRank
     */
    public void UpAndQueryRank(int Score, int mode, int ranktype, int start, int count)
    {
        // The form shows itself when it is built and calls WriteRank once confirmed, so this
        // returns before the score is stored.
        new  InputNameForm(this,Score);
    }

    public abstract void GotoGame(int event, boolean success);
    /**
     * 写入排行榜
     * @param score 用户积分
     * @param name 用户姓名
     * @see Event_QueryRank
     */
    public void WriteRank(int score, String name)
    {
        RankItem user=new RankItem(name,score);

        int i=0;
        // Finds the first entry with a strictly lower score, shifts it and every later entry down
        // one slot (the last one is dropped) and puts the new entry there. Example: with scores
        // 90,70,50,0,0 a new 60 stops at index 2, giving 90,70,60,50,0. A score that beats no
        // entry, ties included, is not inserted.
        while(i<rank.length){
		if(user._score>rank[i]._score){
			int j=rank.length-1;
			while(j>i){
				rank[j]=rank[j-1];
				j--;
			}

			rank[i]=user;
			break;
                }
                else
		i++;

        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(bout);
        try{
            // Record layout is five pairs of a UTF name followed by an int score, in rank order;
            // readRank reads the same layout back.
            for(int k=0;k<rank.length;k++){
                dout.writeUTF(rank[k]._username);
                dout.writeInt(rank[k]._score);
            }

            dout.close();
            bout.close();
        }catch(IOException e){
        }


        byte[] rankdata = bout.toByteArray();

        String gameId = this._app.getAppProperty("gameid");
        try
        {
            RecordStore rs = RecordStore.openRecordStore(gameId, true);
            // The whole leaderboard lives in record 1, so an existing store is overwritten in
            // place rather than grown.
            if(rs.getNumRecords()!=0)
                rs.setRecord(1, rankdata, 0, rankdata.length);
            else
                rs.addRecord(rankdata, 0, rankdata.length);

            rs.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
        }

      GotoGame(Event_QueryRank, true);

    }

    public void readRank()
    {
        // Blank entries let the view draw a leaderboard even when nothing has been saved yet.
        if (rank == null) {
               rank=new RankItem[5];
              for(int i = 0;i<rank.length;i++)
                 rank[i]=new RankItem("",0);

        }

        byte[] rankdata = null;

        String gameId = this._app.getAppProperty("gameid");

        try
        {
            // With create set to false, a missing store throws; the error is printed and the blank
            // entries stay in place.
            RecordStore rs = RecordStore.openRecordStore(gameId, false);
            rankdata = rs.getRecord(1);
            rs.closeRecordStore();
        }
        catch (RecordStoreException err)
        {
            System.out.println(err.toString());
        }
         if(rankdata==null)
         return;

        // A fresh array replaces the old one, so the blank array handed out earlier is not
        // updated.
        rank=new RankItem[5];

        ByteArrayInputStream  bin=new ByteArrayInputStream (rankdata);
        DataInputStream din=new DataInputStream(bin);
        try{
            for(int i = 0;i<rank.length;i++){
               rank[i]=new RankItem(din.readUTF(),din.readInt());

            }
            bin.close();din.close();
        }catch(IOException ex){
        }
    }
}
