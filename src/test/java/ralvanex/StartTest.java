/*
 * Checks the first screen after start: the cover with item 0 selected, and a version equal to the
 * MIDlet-Version attribute read from the same manifest the emulator was started with.
 */
package ralvanex;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.util.jar.Manifest;

import org.junit.Test;

public class StartTest extends Phone
{
	//起动: 封面菜单, 带着属性文件里的版本
	@Test
	public void startShowsCoverWithVersion() throws Exception
	{
		Manifest attributes = new Manifest(new FileInputStream("src/main/manifest/MANIFEST.MF"));
		assertEquals(GameView.COVERING, v.m_GameState);
		assertEquals(0, v.i_menuSelectNum);
		assertEquals(attributes.getMainAttributes().getValue("MIDlet-Version"), GameView.version);
	}
}
