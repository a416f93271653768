/*
 * Wraps one media player for a WAV resource. CreateWAV replaces any previous player and prefetches
 * the new one, and Play sets the volume and starts it. At the end of the media the listener
 * restarts playback when the loop count is zero, and otherwise frees the player if the sound is
 * releasable. Errors are caught and at most printed.
 */
package ralvanex;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

//声音播放
class Sound implements PlayerListener
{
	Player player = null;
	/**
	 * Zero means loop without end; any other value means play once.
	 */
	int iLoopCount = 1;
	int iVolume = 100;
	boolean debug = false;
    	/**
    	 * When true, the player is deallocated and closed after a single non-looping play.
    	 */
    	boolean m_is_Releasable = true;
    	boolean m_need_Resume = false;

	public void CreateWAV(String src,boolean isReleasable)
	{

		try
		{
		      m_is_Releasable = isReleasable;

           	       InputStream is = getClass().getResourceAsStream(src);
           	     // Closes the previous player so only one is held at a time.
           	     if(player != null)
           	      {
           		     player.close();
           		     player = null;
           	      }
		   		player = Manager.createPlayer(is, "audio/x-wav");
		   		player.addPlayerListener(this);

		   		// 实现wav文件的导入
		   		player.realize();
		   		// Realizing and prefetching now moves the loading cost out of the first start
		   		// call.
		   		player.prefetch();
                    }
	      catch(Exception e)
	      {
	    	System.err.println(e.getMessage());
	      }
	}

	public void SetVolume(int volume)
	{
		try
		{
		//控制声音大小(参数的取值范围为0--100)
		iVolume = volume;
		((VolumeControl) player.getControl("VolumeControl")).setLevel(volume);

		}
		catch(Exception e)
		{
		}
	}

	public void Play(int loop, int volume)
	{

		SetVolume(volume);
		try
		{
			if(player != null)
			{
				iLoopCount = loop;

			    player.start();
			}
	      }
	      catch(Exception e)
	      {
	    	  System.err.println(e.getMessage());
	      }
		return;
	}

	public void Stop()
	{
	   	try
	   	{
	                      // Resetting to 1 stops the listener from restarting playback on a later
	                      // media-end or device-available event.
	                      iLoopCount = 1;
                           if(player != null)
	              player.stop();
	   	}
	   	catch(Exception e)
	   	{
	   	}
	   	return;
	}
	public void Release()
	{
		try
		{
			// Only a prefetched player is stopped and deallocated before closing; a player in any
			// other state goes straight to close.
			if(player.getState()==Player.PREFETCHED)
	                             {
	        		        player.stop();
	        		        player.deallocate();
		             }
		        player.close();
			player = null;
		}
		catch(Exception e)
		{
		}
	}

	public void Close()
	{
		if(player!=null)
			player.close();
		return;
	}
	public int getState()
	{
		if(player == null)
			return -2;
		return player.getState();
	}
	public void playerUpdate(Player player, String event, Object eventData)
	{
		try
		{
			if(event.equals(PlayerListener.END_OF_MEDIA))
			{
				if(iLoopCount == 0)
				{
	   				// Restarting at the end of the media is how a loop count of zero gives endless
	   				// playback.
	   				Play(0, iVolume);
				}
				else
				{
	                                        if(m_is_Releasable) {
						try{
	   				player.deallocate();
		              	player.close();
						}
						catch(Exception e){}
	                                        }
				}
            }
			else if(event.equals(PlayerListener.DEVICE_UNAVAILABLE))
			{
			}
			else if(event.equals(PlayerListener.DEVICE_AVAILABLE))
			{
                if(iLoopCount == 0)
				{
	   				Play(0, iVolume);
				}
			}
		}
		catch(Exception e)
		{
		}

	}

}
