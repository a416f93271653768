package ralvanex;

import javax.microedition.lcdui.Font;

///////////////用来存放一些游戏常量的类////////////

class Data
{
	///////////按键代码//////
	static final int CMD_CODE_RIGHT = -7;
	static final int CMD_CODE_LEFT  = -6;


	///////////游戏字体/////////
	static final Font m_font_Large = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);	//大字号的字体类
	static final Font m_font_Small = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);	//小字号的字体类




	///////////////////////////游戏中常用到的方法//////////////////////////
 /********************
 	* 方法名    :print
 	* 用途      :打印字符串
 * 参数      :String str 要打印的字符串
 * 返回值    :无
 	*******************/
	
                static void print(String str) 
  {
    	System.out.println(str);
  }

}
