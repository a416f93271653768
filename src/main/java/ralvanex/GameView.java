/*
 * Runs a nine-by-nine colour-lines board game on a full-screen canvas: the player moves a ball
 * along a free orthogonal path, and REMOVE_LEVEL (five in every tier set here) or more of one
 * colour in a row, column or diagonal vanish for points; otherwise pending balls become fixed and
 * new ones are queued. Key and pointer events change the mode held in m_GameState and
 * m_PlayingState, and most touches end in a synthetic keyPressed call. Game_Create starts a timer
 * that drives a Flipper task, and Show renders the current mode into an off-screen buffer that
 * paint copies to the screen, with m_b_Drawing passing each frame between them. Board logic runs
 * inside rendering: OnMouseClick plans a path, DrawBalls steps the ball one cell per frame and
 * sets MOVED, and the next Show calls ProcessAfterMove. Settings and the saved game persist in
 * record stores, and the score tier (score / 50) picks the colour count and other rules.
 */
package ralvanex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

////////////////////////////////////////////////////////////////////////////////
public class GameView 
extends Canvas
{
	boolean loadscore = false;
	/**
	 * Created on first use by GotoTextInput and reused for every later name entry.
	 */
	InputName inputName = null;
	// 命令
	Command cmd_OK = new Command("确定", Command.OK, 1);
	Command cmd_Cancel = new Command("取消", Command.CANCEL, 1);
	
	/**
	 * Six cover-menu labels stacked in equal-height rows; Show's COVERING branch clips to the row
	 * of i_menuSelectNum so only that label appears.
	 */
	Image m_img_CoverText = null;
	/**
	 * Cover-menu index 0..5, wrapped by up and down and set directly by a touch; FIRE dispatches
	 * on it: 0 play, 1 rank query, 2 help, 3 about, 4 settings, 5 quit.
	 */
	int i_menuSelectNum = 0;
	////////////////////////////////////////////////////////////////////////////
	//	屏幕尺寸
	static final int screenwidth  = 240;
	static final int screenheight = 320;

	////////////////////////////////////////////////////////////////////////////
	//	常量定义
	//
	//	ball-pane's state
	//
	static final int NONE_BALL				= 0;							//	不存在球
	/**
	 * Stored in S_PANE.PANE_STATE. GetMovePath treats any state up to EMERGING_BALL as passable,
	 * so empty and pending cells can both be crossed and chosen as a target.
	 */
	static final int EMERGING_BALL			= 1;							//	随机产生的球
	static final int FIX_BALL				= 2;							//	被移动到指定格的球
	static final int SELECT_BALL			= 3;							//	选择移动的球
	static final int VANISHING_BALL			= 4;							//	正在消失的球
	static final int MOVING_BALL			= 5;							//	正在移动的球
	//
	//	ball's color
	//
	static final int NO_BALL				= -1;
	/**
	 * Colour values index the ball sheet: DrawBalls shifts the image up by PANE_BALL * BALL_SIZE,
	 * so each colour is one 22-pixel row.
	 */
	static final int RED_BALL				= 0;							//	红
	static final int YELLOW_BALL			= 1;							//	黄
	static final int GREEN_BALL				= 2;							//	绿
	static final int COFFEE_BALL			= 3;							//	咖啡
	static final int BLUE_BALL				= 4;							//	蓝
	static final int PINK_BALL				= 5;							//	粉
	static final int BLACK_BALL				= 6;							//	黑
	//
	//	游戏各种模式
	//
	static final int SETTING = -3;
	static final int HELPING = -2;
	static final int COVERING = -1;
	static final int ABOUT    = 77;
	static final int INTRO    = 88;
	static final int TOP5     = 99;

	//
	//	ball's state
	//
	static final int NONE_SELECTED		= 0;							//	没有小球被选中
	static final int SELECTED			= 1;							//	有一个小球被选中
	static final int MOVING				= 2;							//	选中的小球正在移动
	static final int MOVED				= 3;							//	选中的小球已经移动完毕，等待处理
	static final int VANISHING			= 4;							//	正在消除一个球
	static final int LOST				= 5;
	static final int OVER				= 6;
	//
	//	游戏中的结构定义
	//
	// 排行榜数据
	static RankItem[] rank;
	/**
	 * One board cell: state, colour, bounce offset for a selected ball and frame of the vanish
	 * animation. DrawBalls moves a ball by copying these four values between cells with SetValue,
	 * never by swapping the objects.
	 */
	class S_PANE
	{
		public S_PANE()
		{
			PANE_STATE		= NONE_BALL;
			PANE_BALL		= 0;
			YPOS_OFFSET		= 0;
			SIZE_OFFSET		= 0;
		}
		////////////////////////////////////////////////////////////////////////////
		public void SetValue	(S_PANE pane) {
			PANE_STATE		= pane.PANE_STATE;
			PANE_BALL		= pane.PANE_BALL;
			YPOS_OFFSET		= pane.YPOS_OFFSET;
			SIZE_OFFSET		= pane.SIZE_OFFSET;
		}
		////////////////////////////////////////////////////////////////////////////
		public int PANE_STATE = 0;
		public int PANE_BALL = 0;
		/**
		 * Pixels a selected ball is drawn above its cell; DrawBalls toggles it between 0 and 3
		 * each frame.
		 */
		public int YPOS_OFFSET = 0;
		/**
		 * Vanish frame 0..2, also the column taken from the ball sheet; the pane is emptied after
		 * frame 2.
		 */
		public int SIZE_OFFSET = 0;
	}
	
	/**
	 * Rules of the current score tier, set by CreateBK and persisted by SaveSetting in field order
	 * BALL_VIEW, REMOVE_LEVEL, EMERGING_BALL_LEVEL, BALL_COLOR_LEVEL, NOT_DISP_NEXT, EXTRA_POINT.
	 */
	class S_GAME_SETTING
	{
		public int BALL_VIEW;
		/**
		 * Minimum run length, the start cell included, that CheckRemove clears.
		 */
		public int REMOVE_LEVEL;
		/**
		 * Number of pending balls kept on the board; the emerging slot arrays have five entries.
		 */
		public int EMERGING_BALL_LEVEL;
		/**
		 * SetRandomBall picks colours 0..BALL_COLOR_LEVEL-1.
		 */
		public int BALL_COLOR_LEVEL;
		/**
		 * Non-zero hides pending balls in DrawBalls; they still occupy their cells and still block
		 * nothing in path search.
		 */
		public int NOT_DISP_NEXT;
		/**
		 * Bonus used in CheckRemove's score, derived by CMD_CALC_EXTRA_POINT.
		 */
		public int EXTRA_POINT;
	}

	////////////////////////////////////////////////////////////////////////////
	//	移动的方向
	static final int[] g_DirectRaw = {	1,  -1,   0,   0,   1,  -1,   1,  -1};
	static final int[] g_DirectColumn = {	0,   0,   1,  -1,   1,  -1,  -1,   1};

	/**
	 * Score points per tier: tier = m_i_Score / 50, so 120 points is tier 2.
	 */
	static final int BKCHANGESEED = 50;
	static final int BKCHANGEMAX  = 1;

	/**
	 * Nine by nine board; PANES_COUNT = 81 also serves as the unreached distance in path search.
	 */
	static final int PANE_COUNT_RAWS	= 9;
	static final int PANE_COUNT_COLUMNS	= 9;
	static final int PANES_COUNT			= (PANE_COUNT_RAWS * PANE_COUNT_COLUMNS);

	/**
	 * Values in m_i_PaneTemp once a path is marked: -1 for a path cell, 0 for one the moving ball
	 * has left. GetMovePath distances start at 1, so they never clash with these.
	 */
	static final int PATH_MARK		= -1;
	static final int PATH_UNMARK	= 0;

	/**
	 * Cell (r, c) has its top-left at (6 + 25c, 40 + 25r), so the board covers x 6..230 and y
	 * 40..264.
	 */
	static final int PANE_SIZE  =  25;
	static final int PANE_TOP   =  40;
	static final int PANE_LEFT  =   6; 
	/**
	 * Ball sprites are 22 pixels square, drawn 1 right and 2 down inside a 25-pixel cell by
	 * offsetBallx and offsetBally.
	 */
	static final int BALL_SIZE  = 22;
	
	static final int VANISHING_STEP = 1;
	/**
	 * The units digit sits at x 130; each higher digit goes 15 pixels further left, cut from a
	 * strip of 15 by 18 digit cells.
	 */
	static final int SCORE_POSX		= 130;
	static final int SCORE_POSY		= 282;
	static final int SCORE_WIDTH	= 15;
	static final int SCORE_HEIGHT	= 18;

	private RalvaNexApp m_App;

	/**
	 * Off-screen frame buffer; Show draws into it through m_g_BackGraphy and paint copies it out.
	 * Both are null until Game_Create and again after Game_Release, and Show does nothing while
	 * m_g_BackGraphy is null.
	 */
	private Image 				 m_BackImage		= null;//背景
	public Graphics m_g_BackGraphy	= null;//背景
	/**
	 * Frame handshake: true means a finished frame waits for paint. Show refuses to draw while it
	 * is true and sets it when done; paint copies only when it is true and then clears it. The
	 * constructor sets it so nothing is drawn before Game_Create clears it.
	 */
	boolean m_b_Drawing;//是否绘制中

	// 图片
	private Image m_img_Balls			= null;
	private Image m_img_Number			= null;
	private Image m_img_Cover			= null;
	private Image m_img_Button			= null;
	private Image m_img_Text			= null;
	//////////////////////////////////////////////////////////////////////////////
	//
	//	鼠标相关
	//
	int m_Range_x;
	int m_Range_y;
	int m_Range_width;
	int m_Range_height;
	int m_Pos_x;
	int m_Pos_y;
	int m_Direct_x;
	int m_Direct_y;
	int m_i_MouseStep;
	int m_i_Timedelay;
	int m_i_DelayCount;
	/**
	 * Two 28-pixel frames side by side: left for normal, right for pressed.
	 */
	Image m_img_Mouse = null;
	/**
	 * Set by mouse_Click and cleared on any key release; selects the pressed cursor frame.
	 */
	boolean m_b_Clicked;

	// 初始化鼠标
	public void mouse_Create()
	{
		// The cursor starts on the centre cell, row 4 column 4: 6 + 25 * 4 = 106 and 40 + 25 * 4 =
		// 140. The range covers the 225 by 225 board.
		m_i_Timedelay		= 2;
		m_i_DelayCount		= 0;
		
		m_Direct_x			=	0;
		m_Direct_y			=	0;
		
		m_Range_x			=	PANE_LEFT;
		m_Range_y			= PANE_TOP;
		m_Range_width		= PANE_SIZE * PANE_COUNT_COLUMNS;
		m_Range_height		= PANE_SIZE * PANE_COUNT_RAWS;
		
		
		m_i_MouseStep		= PANE_SIZE;
		m_Pos_x				= m_Range_x + m_i_MouseStep * 4;
		m_Pos_y				= m_Range_y + m_i_MouseStep * 4;		
		m_b_Clicked			= false;
	}
	
	public void mouse_Release() {
		m_img_Mouse		= null;
	}
	//-----------------------------------
	public void mouse_MoveUp() {
		// Wraps from the top row to the bottom one: at y 40 the cursor jumps to 40 + 225 - 25 =
		// 240. The wrap needs y to equal the top row exactly, which holds while the cursor stays
		// on the 25-pixel grid.
		m_Pos_y = m_Pos_y != m_Range_y ? m_Pos_y - m_i_MouseStep : m_Range_y + m_Range_height - m_i_MouseStep;
	}
	//-----------------------------------
	public void mouse_MoveDown() {
		// The bottom row, y 240, wraps back to 40; any other row moves one cell down.
		m_Pos_y = m_Pos_y != m_Range_y + m_Range_height - m_i_MouseStep ? m_Pos_y + m_i_MouseStep : m_Range_y;
	}
	//-----------------------------------
	public void mouse_MoveLeft() {
		// Same wrap horizontally: x 6 jumps to 6 + 225 - 25 = 206.
		m_Pos_x = m_Pos_x != m_Range_x ? m_Pos_x - m_i_MouseStep : m_Range_x + m_Range_width - m_i_MouseStep;
	}
	//-----------------------------------
	public void mouse_MoveRight() {
		// x 206 wraps back to 6.
		m_Pos_x = m_Pos_x != m_Range_x + m_Range_width - m_i_MouseStep ? m_Pos_x + m_i_MouseStep : m_Range_x;
	}
	//-----------------------------------
	public void mouse_StopMoveUp() {
		// The stop methods only clear direction fields; the cursor itself moves once per key press
		// in the move methods.
		m_Direct_y = 0;
	}
	//-----------------------------------
	public void mouse_StopMoveDown() {
		m_Direct_y = 0;
	}
	//-----------------------------------
	public void mouse_StopMoveLeft() {
		m_Direct_x = 0;
	}
	//-----------------------------------
	public void mouse_StopMoveRight() {
		m_Direct_x = 0;
	}
	//-----------------------------------
	public void mouse_Click() {
		// Shows the pressed frame and plays the select sound when sound is on.
		m_b_Clicked = true;
		playSound(0);
	}
	//-----------------------------------
	public void mouse_Draw()//绘制鼠标
	{
		if (m_b_Clicked)
		{
			// The clip keeps one 28-pixel frame visible at (x + 7, y + 6); drawing the sheet 28
			// pixels further left brings its second, pressed frame into the clip.
			m_g_BackGraphy.setClip(m_Pos_x + 7,
										m_Pos_y + 6, 28, 28);
			m_g_BackGraphy.drawImage(m_img_Mouse, m_Pos_x + 7 - 28,
								m_Pos_y + 6,
								Graphics.LEFT | Graphics.TOP);
		} else {
			m_g_BackGraphy.setClip(m_Pos_x + 7,
										m_Pos_y + 6, 28, 28);
			m_g_BackGraphy.drawImage(m_img_Mouse, m_Pos_x + 7,
								m_Pos_y + 6,
								Graphics.LEFT | Graphics.TOP);
		}
		
		// Later drawing expects a full-screen clip, so it is restored here.
		m_g_BackGraphy.setClip(0, 0,getWidth(), getHeight());
	}
	////////////////////////////////////////////////////////////////////////////
	public	GameView(RalvaNexApp App) {
		setFullScreenMode(true);
		m_g_BackGraphy		= null;
		m_BackImage			= null;
		m_img_Balls			= null;
		m_img_Mouse			= null;
		// Holding the flag true keeps Show from drawing until Game_Create has built the buffer and
		// cleared it.
		m_b_Drawing = true;
		// Reads the MIDlet-Version attribute into the static version shown on the cover and the
		// about page.
		version = App.getAppProperty("MIDlet-Version");
		
		int i, j;
		
		// The array comes from m_Pane's field initializer, which runs before this body; here each
		// of the 81 cells gets its own S_PANE.
		for(i=0; i<PANE_COUNT_RAWS; i++) 
        {
           for(j=0; j<PANE_COUNT_COLUMNS; j++) 
		   {
			   m_Pane[i][j] = new S_PANE();
           } 
        }
		
		m_App		= App;
		Date date	= new 	Date();
		// Seeding from the clock gives each launch a different deal.
		random.setSeed	(date.getTime());
	    /////////////////////////////////////////////////////////////////////	    
		mouse_Create();
		
		m_i_CurrBKIndex = 0;
		
		// Without a stored settings record the defaults give EXTRA_POINT = 0 + 6 + 3 + 5 - 13 = 1,
		// and they are saved at once. NewGame and LoadGame later replace them through CreateBK.
		if (!LoadSetting())
		{
			m_Setting.BALL_VIEW				= 0;
			m_Setting.BALL_COLOR_LEVEL		= 6;
			m_Setting.EMERGING_BALL_LEVEL	= 3;
			m_Setting.NOT_DISP_NEXT			= 0;
			m_Setting.REMOVE_LEVEL			= 5;
			
			CMD_CALC_EXTRA_POINT();
			SaveSetting();
		}

		m_GameState = COVERING;

		init();
	}
	
	protected void showNotify() {
	}
    
	protected void hideNotify() {
	}

	/**
	 * Copies the buffer only for a frame Show has finished; for any other repaint request it draws
	 * nothing.
	 */
	protected void paint(javax.microedition.lcdui.Graphics g) {
		if (!m_b_Drawing)		return;	
		if (m_BackImage != null)
			{g.drawImage(m_BackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		}	
		
		m_b_Drawing = false;
	}
	
	/**
	 * Dark full-screen fill under the text pages; resets the clip first so the fill is not cut.
	 */
	public void Show_TextBG() {
		m_g_BackGraphy.setClip(0,0,getWidth(), getHeight());
        m_g_BackGraphy.setColor(0x04,0x21,0x29);
        m_g_BackGraphy.fillRect(0, 0, screenwidth, screenheight);			
	}
	/**
	 * over: set when a game reaches LOST, so starting from the cover or intro deals a new game
	 * instead of loading the finished one.
	 */
	boolean goInput = false;
	boolean over = false;
	/**
	 * Frames spent in LOST with a ranking score before moving to OVER.
	 */
	int iLostTimer = 0;
	/**
	 * Final score copied before NewGame zeroes m_i_Score.
	 */
	int iScore = 0;
	/**
	 * Renders one frame for the current mode into the buffer, then sets m_b_Drawing and forces a
	 * synchronous paint. In playing states it also advances the game: DrawBalls steps animations,
	 * and ProcessAfterMove, the lost timer and game-over handling run from here, so the game only
	 * progresses while Show keeps being called.
	 */
	public void Show() {
		// Skips the frame while there is no buffer or the previous frame has not been painted yet.
		if(m_g_BackGraphy==null||m_b_Drawing==true)return;
		
		switch(m_GameState) {
		case SETTING:
			DrawSet();
			break;
		case HELPING:
			Show_TextBG();
			// The title image holds 24-pixel captions stacked vertically; the clip shows one of
			// them and the y offset picks which: 7 help, -17 about, -41 top five, -65 intro.
			m_g_BackGraphy.setClip(82,7,76,24);
			m_g_BackGraphy.drawImage(m_img_Title, 
								     120, 7,
								     Graphics.HCENTER | Graphics.TOP);//帮助
	        m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight); 
			show_help();
			break;
		case COVERING:
			int x  = 48;
			int y  = 132;
			// Six labels share the image height, so one row is height / 6.
			int itemH = m_img_CoverText.getHeight() / 6;
			m_g_BackGraphy.drawImage(m_img_Cover, 0, 0, Graphics.LEFT | Graphics.TOP);
			m_g_BackGraphy.setClip(x, y + i_menuSelectNum * itemH, 240, itemH);
			m_g_BackGraphy.drawImage(m_img_CoverText, x, y, Graphics.LEFT | Graphics.TOP);		
			m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
			m_g_BackGraphy.setColor(0xff, 0xff, 0xff);
			m_g_BackGraphy.drawString("Ver " + version, 238, 318, Graphics.RIGHT | Graphics.BOTTOM);
			// Parks the cursor on the middle of the highlighted label so its image marks the
			// choice.
			setMousePosition(x + m_img_CoverText.getWidth() / 2, y + i_menuSelectNum * itemH + itemH / 2);
            //笔的图片
            mouse_Draw();
			break;
		case ABOUT:
			Show_TextBG();
			m_g_BackGraphy.setClip(82,7,76,24);
			m_g_BackGraphy.drawImage(m_img_Title, 
								     120, -17,
								     Graphics.HCENTER | Graphics.TOP);//关于
			
	        m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight); 
			show_about();
			break;
		case INTRO:
			// The intro is drawn only before the first game starts; afterwards choosing play loads
			// the game straight away.
			if(!m_App.m_b_FirstIn)return;
			Show_TextBG();
			m_g_BackGraphy.setClip(82,7,76,24);
			m_g_BackGraphy.drawImage(m_img_Title, 
								     120, -65,
								     Graphics.HCENTER | Graphics.TOP);//介绍
	        m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
	        show_Intro();
			break;
		case TOP5:
			Show_TextBG();
			m_g_BackGraphy.setClip(82,7,76,24);
			m_g_BackGraphy.drawImage(m_img_Title, 
								     120, -41,
								     Graphics.HCENTER | Graphics.TOP);
	        m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
			Show_Top5();
			break;
			
		default:
				//游戏中绘制
				DrawBoard();
				DrawBalls();
				DrawScore();
				// m_PlayingState 0 shows the left button that opens the menu; 1 shows the return
				// button and the four-item menu over the board.
				if( m_PlayingState == 0 )		DrawCmdButton(true, 6);//更多
				else if( m_PlayingState == 1 )	{
					DrawCmdButton(true, 0);	//返回
					drawmenu( );
				}
				m_g_BackGraphy.setColor(0);
				//处理游戏状态
				switch(m_GameState) {
				//after move的处理
				case MOVED:	
					// A move has just finished in DrawBalls; resolve lines and pending balls.
					ProcessAfterMove();	
		        	break;
				case LOST:
					over = true;
					
					m_g_BackGraphy.setClip(0, 0,getWidth(), getHeight());
					m_g_BackGraphy.drawImage(m_img_Lost, 23, 100,
							   Graphics.LEFT | Graphics.TOP);
			    	// A score that cannot enter the leaderboard gets the two-item lose menu at
			    	// once; a ranking score keeps the loss image up for 100 frames and then moves
			    	// to OVER for name entry.
			    	if (m_i_Score <= 0) {
			    		DrawLoseMenu();
				    	m_bShowLoseMenu = true;
			    	} else if (m_i_Score <= rank[rank.length - 1]._score) {
			    		DrawLoseMenu();
				    	m_bShowLoseMenu = true;
			    	} else {
			    		m_bShowLoseMenu = false;
			    		iLostTimer ++;			    		
			    		if (iLostTimer >= 100) {
			    			m_GameState = OVER;			    		
			    		}
			    	}	
					break;
				case OVER:
					// ProcessLost opens name entry while m_i_Score still holds the final score;
					// iScore keeps a copy before NewGame zeroes it. The saved playing and game
					// state are written back after NewGame and SaveGame, so the stored record is a
					// fresh board while this view stays in OVER.
					iLostTimer = 0;
					ProcessLost();//处理游戏结束
					iScore = m_i_Score;
					int p = m_PlayingState;
					int g = m_GameState;

					NewGame();
					SaveGame();
					m_PlayingState = p;
					m_GameState = g;
					break;
				default:
					break;
				}//end of switch(m_GameState)
				
				//绘制鼠标
				mouse_Draw();
	
				DrawFlash();				
			break;
		}//end of switch(m_GameState)
		
		// Hands the frame to paint and waits for it with serviceRepaints.
		m_b_Drawing = true;
		repaint();
		serviceRepaints();
	}//end of show
	
	/**
	 * Prints m_PlayingState in red at (50, 50) as a diagnostic.
	 */
	private void Trace(){
		m_g_BackGraphy.setColor(0xff0000);
		m_g_BackGraphy.drawString(m_PlayingState + "", 50,50, Graphics.TOP|Graphics.LEFT);
	}
	//////////////////////////////////////////////////////////////////////////////
	//
	//                       游戏描述
	//
	//////////////////////////////////////////////////////////////////////////////
	static final String[] HELP_TEXT1 = {"",
								    	"",
		                              	"梦幻多彩球，是一",
                                      	"款应用于移动设备",
		                              	"的智力棋类游戏。",
				                      	"游戏规则启发源自",
		                              	"古代俄罗斯智者。",
                                      	"",
                                      	"",
                                      	"",
				                      	"",
				                      	"",
				                      	""
		                          		};
	/**
	 * Each array is one page shown by show_help; lines are at most nine wide characters.
	 */
	static final String[] HELP_TEXT2 = {"玩家只需要用触笔选",
	                                    "中要移动的球，然后",
		                                "再移动到空的位置上",
				                        "当然，两个位置必须",
		                                "是可以连通的，否则",
		                                "球就无法跑过去了。",
		                                "当您通过移动彩球使",
		                                "五个或者以上相同颜"
	                            		};
	static final String[] HELP_TEXT3 = { "色的球连成一条线，",
	                                     "球就会消掉，在您每",
		                                 "移动一次的时候将会",
				                         "有三个新的彩球出现",
		                                 "当整个棋盘都是球的",
		                                 "时候玩家就失败了。",
		                                 ""
	                           		};
	static final String[] HELP_TEXT4 = { "玩家可以使用方向键",
	                                     "移动游戏中的彩球，",
		                                 "先将光标移动到彩球",
				                         "上，按下中心键，被",
		                                 "选中的彩球将会不停",
		                                 "跳动，再把光标移动",
		                                 "到其他空位，按下中",
		                                 "心键彩球就会移动到"
	                            		};
	static final String[] HELP_TEXT5 = {"相应的位置。以上操",
	                         		 	"做也可以通过触笔完",
					                 	"成。",
					                 	"音量调节：",
					                 	"在主封面屏，请使用",
					                 	"机器左边的＋、－键",
					                 	"调节音量。"
				   	                    };
	
	/**
	 * Vertical spacing between help lines.
	 */
	static final byte		HELP_TEXT_HEIGHT				=	23;
	
	/**
	 * Current help page 1..5, wrapped by keyPressed and reset to 1 when help is left.
	 */
	int Page = 1;
	public void show_help() {
		this.DrawCmdButton(false,2);
		this.DrawCmdButton(true,7);
		int			y0				= 0, y = 60;
		int y2                  = 75;
		int x0	= (this.getWidth() - fontLarge.charWidth( '过') * 9) >> 1;
		this.m_g_BackGraphy.setFont(fontLarge);
	    
		if(Page == 1){
			while( y0 < HELP_TEXT1.length )      {
								this.m_g_BackGraphy.setColor(255, 255, 255);//文字颜色
			                    this.m_g_BackGraphy.drawString("游戏描述", 
			                                               122,	79, Graphics.HCENTER | Graphics.TOP);		       
								this.m_g_BackGraphy.drawString(HELP_TEXT1[y0],
				       					   120,	y,
						                   Graphics.HCENTER | Graphics.TOP);
								y = y + HELP_TEXT_HEIGHT;
					    		y0++;
			}
		}
		else if(Page == 2){
			while( y0 < HELP_TEXT2.length      )
				    {
								this.m_g_BackGraphy.setColor(255, 255, 255);//文字颜色
								this.m_g_BackGraphy.drawString("游戏规则",
								                              119, 45,
								                              Graphics.HCENTER | Graphics.TOP);
								this.m_g_BackGraphy.drawString(HELP_TEXT2[y0],
				       					                       x0,	y2,
						                                       Graphics.LEFT | Graphics.TOP);
						        y2 = y2 + HELP_TEXT_HEIGHT;
					    		y0++;                           
			}
		}
		else if(Page == 3){
			while( y0 < HELP_TEXT3.length  )
				    {
								this.m_g_BackGraphy.setColor(255, 255, 255);//文字颜色
				                this.m_g_BackGraphy.drawString(HELP_TEXT3[y0],
				       					                       x0,	y2,
						                                       Graphics.LEFT | Graphics.TOP);
								y2= y2 + HELP_TEXT_HEIGHT;
								y0++;
	        }
		}
		else if(Page == 4){
			while( y0 < HELP_TEXT4.length  )
				    {
						this.m_g_BackGraphy.setColor(255, 255, 255);//文字颜色
						this.m_g_BackGraphy.drawString("操作说明", 
                                                       119, 45,
                                                       Graphics.HCENTER | Graphics.TOP);
				        this.m_g_BackGraphy.drawString(HELP_TEXT4[y0],
				       					               120,	y2,
						                               Graphics.HCENTER | Graphics.TOP);
					    y2= y2 + HELP_TEXT_HEIGHT;
					    y0++;
			}
		}
		else if(Page == 5){
			while( y0 < HELP_TEXT5.length  )
				    {
								this.m_g_BackGraphy.setColor(255, 255, 255);//文字颜色
				                this.m_g_BackGraphy.drawString(HELP_TEXT5[y0],
				       					                       x0,	y2,
						                                       Graphics.LEFT | Graphics.TOP);
								y2 = y2 + HELP_TEXT_HEIGHT;
								y0++;
			}
		}
		
		
		
		// Page number at the bottom, drawn last so it sits above the text.
		Show_TextPageNum(Page);
	}
	////////////////////////////////////////////////////////////////////////////
	
	int[] positionX = null;
	int[] positionY = null;
	Sound m_wav_Select = null;
	Sound m_wav_Hit = null;
	
	/**
	 * Precomputes cell positions, loads menu, button, text and title images, resets the menu
	 * indices, reads stored options and creates the sound players.
	 */
	public void init() {
		int i = 0;
		positionX = new int [PANE_COUNT_COLUMNS];
		positionY = new int [PANE_COUNT_RAWS];
		for (i = 0; i < PANE_COUNT_COLUMNS; i++) {
			positionX[i] = PANE_LEFT + i * PANE_SIZE;
		}
		for (i = 0; i < PANE_COUNT_RAWS; i++) {
			positionY[i] = PANE_TOP + i * PANE_SIZE;
		}
			
		
		// A missing image leaves its field null, since ImageCreate swallows the load error.
		m_img_CoverText = 		ImageCreate("/ralvanex/covertext.png");
		m_img_Button = 			ImageCreate("/ralvanex/button.png");
		m_img_Text = 			ImageCreate("/ralvanex/text.png");
		m_img_MenuTextBack = 	ImageCreate("/ralvanex/textback.png");
		m_img_MenuText = 		ImageCreate("/ralvanex/menutext.png");
		m_img_Flash =			ImageCreate("/ralvanex/flash.png");
		m_img_Title = 			ImageCreate("/ralvanex/title.png");
		
		m_PlayingState = 0;
		m_MenuNum = 0;
		m_LoseMenuNum = 0;
		m_bShowLoseMenu = false;
		
		m_wav_Select = null;
		m_wav_Hit = null;
        
		// Rms is opened, read and closed before initPlayer, which reads the sound flag and volume
		// held there.
		Rms.initRms();
		Rms.getInfo();
		Rms.closeRms();
		initPlayer();
	}
	
	/**
	 * Inclusive on all four edges, so a point exactly on the bottom-right corner counts as inside.
	 */
	public static boolean PtInRect(TPoint pos, TRect rect) {
		if (pos.iX <= rect.iBr.iX && pos.iX >= rect.iTl.iX && pos.iY >= rect.iTl.iY && pos.iY <= rect.iBr.iY)
			return true;
		else
			return false;
	}
	/**
	 * Hit areas of the two soft buttons, matching the clips DrawCmdButton uses.
	 */
	public boolean pointerPressedLeftCmd(int x, int y) {
		return PtInRect(new TPoint(x, y), new TRect(2, 2, 67, 31));
	}
	public boolean pointerPressedRightCmd(int x, int y) {
		return PtInRect(new TPoint(x, y), new TRect(171, 2, 67, 31));
	}
	/**
	 * Press and release alternate: a press is handled only after the previous one was released,
	 * and each release sends one synthetic KEY_NUM5 release that clears the pressed cursor frame.
	 */
	boolean canPoint = true;
	boolean canRelease = false;
	public void pointerReleased(int x, int y) {
		if (canRelease) {
			canRelease = !canRelease;
			canPoint = true;
			keyReleased(KEY_NUM5);
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////
	private void setMousePosition(int x, int y) {
		// Lifts y by 7 pixels so that, with mouse_Draw's own (7, 6) offset, the cursor image lands
		// over the target.
		m_Pos_x = x;
		m_Pos_y = y - 7;
	}

	/**
	 * Turns a touch into the effects of key presses: most branches pick a target, move the cursor
	 * or index there and call keyPressed(KEY_NUM5), so the selection rules live only in
	 * keyPressed.
	 */
	public void pointerPressed(int x, int y) {
		if (canPoint) {
			canRelease = true;
			canPoint = !canPoint;
			switch(m_GameState) {
			case SETTING:
				if (pointerPressedLeftCmd(x, y)) {
					keyPressed(KEY_NUM5);
				} else if (pointerPressedRightCmd(x, y)) {
					keyPressed(RightKey);
				} else if (y >= top && y <= top + 20) {
					if (x >= left && x <= left + fontWidth * 3) {
						setIndex = 0;
					} else if (x >= left + fontWidth * 3 + 5 + Data.m_font_Large.charWidth('/') + 5 && x <= left + fontWidth * 3 + 5 + Data.m_font_Large.charWidth('/') + 5 + fontWidth * 3) {
						setIndex = 1;
					}
				}
				break;
			case HELPING:
				if (pointerPressedRightCmd(x, y)) {
					Page = 1;
					m_GameState = COVERING;
				} else {
					keyPressed(KEY_NUM5);
				}
				break;
			case COVERING:
				// Cover items are 106 by 22 pixels from (74, 134); each row's top edge is
				// exclusive, so y 134 hits nothing and y 156 is still item 0.
				int x0 = 74;
				int y0 = 134;
				int w  = 106;
				int h  = 22;
				for (int i = 0; i < 6; i++) {
					if (x >= x0 && x <= x0 + w && y > y0 + i * h && y <= y0 + i * h + h) {
						i_menuSelectNum = i;
						keyPressed(KEY_NUM5);
						break;
					}
				}
				break;
			case LOST:
				// Touches count only while the lose menu is shown; the rows at y 166 and 191 match
				// DrawLoseMenu's items.
				if(!m_bShowLoseMenu) return;
				if (PtInRect(new TPoint(x, y), new TRect(76, 166, 89, 25))) {
					m_LoseMenuNum = 0;
					keyPressed(KEY_NUM5);
				} else if (PtInRect(new TPoint(x, y), new TRect(76, 191, 89, 25))) {
					m_LoseMenuNum = 1;
					keyPressed(KEY_NUM5);
				}
				break;
			case ABOUT:
				if (pointerPressedRightCmd(x, y)) {
					AboutPage = 1;
					m_GameState = COVERING;
				} else {
					keyPressed(KEY_NUM5);
				}
				break;
			case INTRO:
				if(m_App.m_b_FirstIn){
					keyPressed(KEY_NUM5);
				}
				break;
			case TOP5:
				if (pointerPressedRightCmd(x, y)) {
					m_GameState = COVERING;
				}
				break;
			default:
				switch(m_PlayingState) {
				case 0:
					// The left button opens the in-game menu and remembers the cursor so item 0
					// can put it back.
					if (pointerPressedLeftCmd(x, y)) {
						m_i_mouse_x0 = m_Pos_x;
						m_i_mouse_y0 = m_Pos_y;
						m_Pos_x = x - 10;
						m_Pos_y = y - 10;
						m_PlayingState = 1;
					} else {
						// Finds the touched cell, moves the cursor to its top-left and fires;
						// pushing both counters to their limits ends both loops after the first
						// hit.
						for (int i = 0; i < PANE_COUNT_COLUMNS; i++) {
							for (int j = 0; j < PANE_COUNT_RAWS; j++) {
								if (PtInRect(new TPoint(x, y), new TRect(positionX[i], positionY[j], PANE_SIZE, PANE_SIZE))) {
									m_Pos_x = positionX[i];
									m_Pos_y = positionY[j];
									this.keyPressed(KEY_NUM5);
									j = PANE_COUNT_RAWS;
									i = PANE_COUNT_COLUMNS;
								}
							}
						}
					}
					break;
				case 1:
					// In the menu the cursor follows the finger; 23-pixel rows from y 100 to 191
					// select items 0..3 and fire them.
					m_Pos_x = x - 10;
					m_Pos_y = y - 10;
					if (pointerPressedLeftCmd(x, y)) {
						this.keyPressed(KEY_NUM5);
					} else if (PtInRect(new TPoint(x, y), new TRect(75, 100, 90, 23))) {
						m_MenuNum = 0;
						mouse_Create();
						this.keyPressed(KEY_NUM5);
					} else if (PtInRect(new TPoint(x, y), new TRect(75, 121, 90, 23))) {
						m_MenuNum = 1;
						this.keyPressed(KEY_NUM5);
					} else if (PtInRect(new TPoint(x, y), new TRect(75, 145, 90, 23))) {
						m_MenuNum = 2;
						this.keyPressed(KEY_NUM5);
					} else if (PtInRect(new TPoint(x, y), new TRect(75, 168, 90, 23))) {
						m_MenuNum = 3;
						this.keyPressed(KEY_NUM5);
					}
					break;
				case 2:
					m_Pos_x = x - 10;
					m_Pos_y = y - 10;
					break;
				}
				break;
			}
		}
	}
	
	/**
	 * Volume when settings was entered; cancelling settings restores it.
	 */
	int currentVolume = 0;
	
	/**
	 * Dispatches by mode, each returning early: text pages, settings, intro, cover and lose menu
	 * first, then the in-game menu, and only then cursor movement and board clicks. KEY_NUM5
	 * counts as FIRE everywhere.
	 */
	protected void keyPressed(int keyCode) {
		int act = getGameAction(keyCode);
		if (keyCode == KEY_NUM5) {
			act = FIRE;
		}
		// The leaderboard only reacts to the right soft key (-7).
		if (m_GameState == TOP5) {
			if (keyCode == RightKey)
				m_GameState = COVERING;
			return;
		}
		if (m_GameState == ABOUT) {
			if (act == FIRE || act == DOWN || keyCode == KEY_NUM5 || keyCode == KEY_NUM8 || keyCode == LeftKey) {
				// Two about pages wrap: forward from 2 gives 1.
				AboutPage = AboutPage == 2 ? 1 : AboutPage + 1;
			}
			if (act == UP) {
				AboutPage = AboutPage == 1 ? 2 : AboutPage - 1;
			}
			if (keyCode == RightKey) {
				AboutPage = 1;
				m_GameState = COVERING;
			}
			return;
		}
		if (m_GameState == HELPING) {
			if (act == FIRE || act == DOWN || keyCode == KEY_NUM5 || keyCode == KEY_NUM8 || keyCode == LeftKey) {
				// Five help pages wrap both ways: forward from 5 gives 1, back from 1 gives 5.
				Page = Page == 5 ? 1 : Page + 1;
			}
			if (act == UP) {
				Page = Page == 1 ? 5 : Page - 1;
			}
			if (keyCode == RightKey) {
				Page = 1;
				m_GameState = COVERING;
			}
			return;
		}
		if (m_GameState == SETTING) {
			// Two choices, so left from 0 wraps to 1 and right from 1 wraps to 0.
			if (act == LEFT)
				setIndex = --setIndex < 0 ? 1: setIndex;
			else if (act == RIGHT)
				setIndex = ++setIndex > 1 ? 0: setIndex;
			// Confirm: index 0 turns sound on and loads the waves, index 1 closes both players;
			// the choice goes to Rms.m_b_SoundOn and the view returns to where settings was
			// opened.
			if (act == FIRE || keyCode == KEY_NUM5 || keyCode == LeftKey) {
				if (setIndex == 0) {
					soundOn = true;
				} else {
					soundOn = false;
				}
				if (soundOn)
					openMusic();
				else {
					m_wav_Hit.Close();
					m_wav_Select.Close();
				}
				Rms.m_b_SoundOn = soundOn;
				
			    // Opened from the in-game menu: back to the saved game state with the menu still
			    // showing.
			    if (Ingame) {
					m_GameState = m_GameStateLast;
					m_PlayingState = 1;
				} else {
					m_GameState = COVERING;
				}
			}
			// Cancel: the sound choice and volume are reloaded from Rms and currentVolume,
			// dropping any change made here.
			if (keyCode == RightKey) {
				soundOn = Rms.m_b_SoundOn;
				if (soundOn)	setIndex = 0;
				else			setIndex = 1;
				Rms.m_i_Volume = currentVolume;
				m_wav_Hit.SetVolume(Rms.m_i_Volume);
				m_wav_Select.SetVolume(Rms.m_i_Volume);
				if (Ingame) {
					m_GameState = m_GameStateLast;
					m_PlayingState = 1;
				} else {
			    	m_GameState = COVERING;
			    }
			}
			// Volume keys act only while on is selected, in steps of 20 between 0 and 100: 80
			// becomes 100 and a further press leaves it at 100. Each press plays the hit sound as
			// a sample.
			if (keyCode == -9 || keyCode == KEY_NUM0) {
				if (showVolume) {
					if (Rms.m_i_Volume < 100) {
						Rms.m_i_Volume += 20;
						m_wav_Hit.SetVolume(Rms.m_i_Volume);
						m_wav_Select.SetVolume(Rms.m_i_Volume);
					}
					playSound(1);
				}
			} else if (keyCode == -8 || keyCode == KEY_NUM1) {
				if (showVolume) {
					if (Rms.m_i_Volume > 0) {
						Rms.m_i_Volume -= 20;
						m_wav_Hit.SetVolume(Rms.m_i_Volume);
						m_wav_Select.SetVolume(Rms.m_i_Volume);
					}
					playSound(1);
				}
			}
			return;
		}
		if (m_GameState == INTRO) {
			// First start: load the saved game unless none exists or the last one ended, then
			// clear m_b_FirstIn so the intro is not shown again.
			if(m_App.m_b_FirstIn){
				counterFlash = -1;
				if(!LoadGame()||over) {
					// re/initialize playing statue
					NewGame();
					over = false;
				}
	        	mouse_Create();
	        	m_PlayingState = 0;
				m_App.m_b_FirstIn = false;
				return;
			}
		} else if (m_GameState == COVERING) {
			if (act == UP) {
				i_menuSelectNum = i_menuSelectNum == 0 ? 5 : i_menuSelectNum - 1;
			} else if (act == DOWN) {
				i_menuSelectNum = i_menuSelectNum == 5 ? 0 : i_menuSelectNum + 1;
			} else if (act == FIRE) {//确定==FIRE 实体键
				switch (i_menuSelectNum) {
					case 0:
						// INTRO is set first; if the intro was already seen, LoadGame or NewGame
						// at once overwrites m_GameState with a playing state, so the board
						// appears directly.
						m_i_IntroPosY = 0;
						m_GameState = INTRO;
						if(!m_App.m_b_FirstIn){
							counterFlash = -1;
							if(!LoadGame()||over){
								// re/initialize playing statue
								NewGame();
								over = false;
							}		
				        	mouse_Create();
				        	m_PlayingState = 0;
							return;
						}
							break;
					case 1:
						// Starts an ascending rank query for five entries and resets every
						// scrolling name to the name column; the mode is changed by GotoHighScore,
						// not here.
						RalvaNexApp.m_gameProxy._notice.event = ClientProxy.Event_QueryRank;
						RalvaNexApp.m_gameProxy.QueryRank(ClientProxy.RankMode_ASC, 
								0, 1, 5);
						for (int i = 0; i < m_i_TextPos.length; i++) {
							m_i_TextPos[i] = x1;
						}
						break;
					case 2:
						m_GameState = HELPING;
						break;
					case 3:
						m_GameState = ABOUT;
						break;
					case 4:
						// Settings from the cover: Ingame false makes confirm and cancel return to
						// the cover; the volume is kept for cancel.
						Ingame = false;
						currentVolume = Rms.m_i_Volume;
						m_GameState = SETTING;
						break;
					case 5:
						RalvaNexApp.quitApp();
						break;
				}
			} else if (keyCode == -9) {
				if (m_GameState == COVERING) {
					if (Rms.m_i_Volume < 100) {
						Rms.m_i_Volume += 20;
						m_wav_Hit.SetVolume(Rms.m_i_Volume);
						m_wav_Select.SetVolume(Rms.m_i_Volume);
					}
					this.playSound(1);
				}
			} else if (keyCode == -8) {
				if (m_GameState == COVERING) {
					if (Rms.m_i_Volume > 0) {
						Rms.m_i_Volume -= 20;
						m_wav_Hit.SetVolume(Rms.m_i_Volume);
						m_wav_Select.SetVolume(Rms.m_i_Volume);
					}
					this.playSound(1);
				}
			}
			return;
		} else if (m_GameState == LOST) {
			if(!m_bShowLoseMenu) return;
			if (act == UP) {
				// Up and down just toggle between the two items.
				m_LoseMenuNum = m_LoseMenuNum == 1 ? 0 : 1;
			} else if (act == DOWN) {
				m_LoseMenuNum = m_LoseMenuNum == 0 ? 1 : 0;
			} else if (act == FIRE || keyCode == KEY_NUM5) {
				switch (m_LoseMenuNum) {
					// Item 0 deals a new game in place; item 1 deals one, saves it over the old
					// record and returns to the cover.
					case 0:
						m_PlayingState = 0;
						NewGame();
						over = false;
						break;
					case 1:
						m_PlayingState = 0;
						NewGame();
						SaveGame();
						m_GameState = COVERING;
						break;
					}
			}
			return;
		}
		
		// With the in-game menu open it takes every key: up and down wrap over items 0..3, and
		// FIRE, the left soft key or 5 acts and then resets the highlight to item 0.
		if (m_PlayingState == 1) {
			if (act == UP) {
				m_MenuNum = m_MenuNum == 0 ? 3 : m_MenuNum - 1;
			} else if (act == DOWN) {
				m_MenuNum = m_MenuNum == 3 ? 0 : m_MenuNum + 1;
			} else if (act == FIRE || keyCode == LeftKey || keyCode == KEY_NUM5) {
				switch (m_MenuNum) {
					case 0:
						m_Pos_x = m_i_mouse_x0;
						m_Pos_y = m_i_mouse_y0;
						m_PlayingState = 0;
						break;
					case 1:
						m_PlayingState = 0;
						NewGame();
						break;
					case 2://保存/退出
						m_PlayingState = 0;
						SaveGame();
						m_GameState = COVERING;
						break;
					case 3:
						// Remembers the game state so leaving settings comes back here.
						m_GameStateLast = m_GameState;
						currentVolume = Rms.m_i_Volume;
						m_GameState = SETTING;
						Ingame = true;
						break;
				}
				m_MenuNum = 0;
			}
			return;
		}
		
		int iRaw, iColumn;
		// Cursor movement and board keys; each direction and select accepts a raw negative code, a
		// Canvas constant and a number key.
		switch( keyCode )	{
        	//	-up/2://
			case -1:
			case Canvas.UP:
			case KEY_NUM2:	this.mouse_MoveUp();
			break;
        	//	-down/8://
			case -2:
			case Canvas.DOWN:
			case KEY_NUM8:	this.mouse_MoveDown();
	       	break;
        	//	-left/4://
			case -3:
			case Canvas.LEFT:
			case KEY_NUM4:	this.mouse_MoveLeft();
			break;
        	//	-right/6://
			
			case Canvas.RIGHT:
			case KEY_NUM6:
			case -4:	this.mouse_MoveRight();
			break;
        	//	-select/5://
			case -5: 
			case Canvas.FIRE:
			// Cursor pixel to cell by integer division: y 140 gives (140 - 40) / 25 = 4. Results
			// outside 0..8 are ignored.
			case KEY_NUM5:	iRaw			=	( m_Pos_y - PANE_TOP ) / PANE_SIZE;
						iColumn		=	( m_Pos_x - PANE_LEFT ) / PANE_SIZE;
						
						if(iRaw < 0 || iRaw >= PANE_COUNT_RAWS) break;
						if(iColumn < 0 || iColumn >= PANE_COUNT_COLUMNS) break;
						
						this.OnMouseClick( iRaw, iColumn );
						break;
			case 21: 
			// The left soft key, or code 21, opens the in-game menu and remembers the cursor for
			// item 0 to restore.
			case LeftKey: 	m_i_mouse_x0 = m_Pos_x;
						m_i_mouse_y0 = m_Pos_y;
						m_PlayingState = 1;
						break;
			
			case -8:
				if (m_GameState == COVERING) {
					if (Rms.m_i_Volume < 100) {
						Rms.m_i_Volume += 20;
						m_wav_Hit.SetVolume(Rms.m_i_Volume);
						m_wav_Select.SetVolume(Rms.m_i_Volume);
					}
					this.playSound(1);
				}
				break;
			case -9:
				if (m_GameState == COVERING) {
					if (Rms.m_i_Volume > 0) {
						Rms.m_i_Volume -= 20;
						m_wav_Hit.SetVolume(Rms.m_i_Volume);
						m_wav_Select.SetVolume(Rms.m_i_Volume);
					}
					this.playSound(1);
				}
				break;
			// Code -10 selects the cell under the cursor just as FIRE does.
			case -10: 
			    iRaw			=	( m_Pos_y - PANE_TOP ) / PANE_SIZE;
				iColumn		=	( m_Pos_x - PANE_LEFT ) / PANE_SIZE;
				
				if(iRaw < 0 || iRaw >= PANE_COUNT_RAWS) break;
				if(iColumn < 0 || iColumn >= PANE_COUNT_COLUMNS) break;
				
				this.OnMouseClick( iRaw, iColumn );
				break;
       	}
	}

	protected void keyReleased(int keyCode)	{
		// Any release brings back the normal cursor frame; direction keys also clear their
		// direction.
		m_b_Clicked = false;
		switch( keyCode ) {
			case -4:
			case Canvas.RIGHT:
			case KEY_NUM6:	this.mouse_StopMoveRight();
			break;
			case -3:
			case Canvas.LEFT:
			case KEY_NUM4:	this.mouse_StopMoveLeft();
			break;
			case -2:
			case Canvas.DOWN:
			case KEY_NUM8:	this.mouse_StopMoveDown();
			break;
			case -1:
			case Canvas.UP:
			case KEY_NUM2:	this.mouse_StopMoveUp();
			break;
		}
	}
	/**
	 * 移动结束后的处理:检查有没有符合消除规则的球,
	 *                  如果没有,将产生新的备用球
	 */
	void ProcessAfterMove()
	{
		// bRemovedLastTime2 keeps the flag's value on entry for the loss test at the end, because
		// the body may change the flag.
		boolean bHaveRemove = false, bRemovedLastTime2 = bRemovedLastTime;
		
		// A line through the landing cell is checked first. When something clears, m_GameState
		// stays MOVED, so the next Show call runs this method again with bRemovedLastTime set;
		// that pass clears the flag and ends in NONE_SELECTED unless the landing cell still
		// completes a line.
		if( CheckRemove(m_i_DestRaw, m_i_DestColumn) ) {
			bHaveRemove = true;
		}
		else 
		{
			//	if the last ball have no remove,then do other operation for the
			//	balls which are goning to emerging
			//
			//	other operation of moving for a emerging ball
			if( m_MovePrevPan.PANE_STATE == EMERGING_BALL ) {
				for( int i = 0; i < m_i_EmergingCount; i ++ ) {
					if( m_i_EmergingRaw[ i ] == m_i_DestRaw &&
						m_i_EmergingColumn[ i ] == m_i_DestColumn ) {
						//
						//	Remove a emerging ball
						//
						m_i_EmergingCount --;
						m_i_BallCount --;
						checkballs();
						if( SetRandomBall( m_MovePrevPan.PANE_BALL, EMERGING_BALL ) ) {
							m_i_EmergingRaw[ i ] = RandomBall_raw;				
							m_i_EmergingColumn[ i ] = RandomBall_column;		
							m_i_EmergingCount ++;
							m_i_BallCount ++;
						}					
						//	otherwise: equal to no ball anymore
						break;
					}
				}
			}
			//
			//	if last time exists no remove
			//
			if( !bRemovedLastTime )
			{
				//set the emerging ball's state into fix ball's state
				for( int i = 0; i < m_i_EmergingCount; i ++ )
					m_Pane[ m_i_EmergingRaw[ i ] ][ m_i_EmergingColumn[ i ] ].PANE_STATE = FIX_BALL;
				
				// All pending balls are fixed before any is checked, so each check sees the
				// others; a ball already marked by an earlier line is no longer FIX_BALL and is
				// skipped.
				for( int i = 0; i < m_i_EmergingCount; i ++ ) 
				{
					//if check remove operation is ok,then indicate to remove the ball
					if(m_Pane[ m_i_EmergingRaw[ i ] ][ m_i_EmergingColumn[ i ] ].PANE_STATE == FIX_BALL && 
						CheckRemove(m_i_EmergingRaw[ i ], m_i_EmergingColumn[ i ]) )
						bHaveRemove = true;
				}
				//reinitialize this flag 
				m_i_EmergingCount = 0;
			}
			else
				bRemovedLastTime = false;
		}
		//
		//	if a few balls are removed successful,then create a new background
		//	or do other operation
		if( bHaveRemove )
		{
			// Crossing a 50-point boundary moves to the next tier: 48 + 6 = 54 gives tier 1, and
			// CreateBK switches to five colours.
			if( m_i_CurrBKIndex != m_i_Score / BKCHANGESEED )
			{
				m_i_CurrBKIndex = m_i_Score / BKCHANGESEED;
				
				CreateBK( m_i_CurrBKIndex );
			}
			//	indicate that has balls removed and the current state is last balls remove.
			bRemovedLastTime = true;
		}//end of if		
		else
		{
			//	else, not remove any ball,so set a new random balls
			//
			if( m_i_EmergingCount < m_Setting.EMERGING_BALL_LEVEL )
			{				
				// Tops pending balls back up to EMERGING_BALL_LEVEL, filling slots from
				// m_i_EmergingCount on; a full board stops the loop.
				for( int i = m_i_EmergingCount; i < m_Setting.EMERGING_BALL_LEVEL; i ++ )
				{					
					if( SetRandomBall( NO_BALL, EMERGING_BALL  ) )
					{
						m_i_EmergingRaw[ i ] = RandomBall_raw;				
						m_i_EmergingColumn[ i ] = RandomBall_column;
						m_i_EmergingCount ++;
						m_i_BallCount ++;
					}
					else
					{
						//	Maybe checkout game is lost
						break;
					}
				}
			}
			//if not remove any ball,	then the game is going to waiting
			m_GameState = NONE_SELECTED;			
		}//end of else where if bhave remove 
		
		// Loss: no pending ball could be placed and nothing cleared on this pass or the previous
		// one.
		if( m_i_EmergingCount == 0 && !bHaveRemove && !bRemovedLastTime2 )
		{
			//	Game is going to lost
			checkballs();
			m_GameState = LOST;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////	
	void GotoHighScore() {
		// Renders one leaderboard frame before making this canvas current.
		m_GameState = TOP5;
		this.Show();
		Display.getDisplay(m_App).setCurrent(this);
	}
	
	void GotoTextInput() {

		if (inputName == null) {
			inputName = new InputName(this);
		}
		Display.getDisplay(m_App).setCurrent(inputName);
	}

	void ProcessLost()
	{
		// Only a score above the lowest leaderboard entry opens name entry; otherwise nothing
		// happens.
		if (m_i_Score > rank[rank.length - 1]._score) {
			GotoTextInput();			
			return;
		}
	}
	////////////////////////////////////////////////////////////////////////////
	/**
	 * 处理产生, 能消除的球
	 */
	boolean CheckRemove( int iRaw, int iColumn )
	{
		int i, j, RemoveBallType;
		int iCheckRaw, iCheckColumn;

		// Walks each of the four line directions both ways from the given cell, counting
		// consecutive FIX_BALL panes of its colour; the cell's own state is not tested.
		RemoveBallType = m_Pane[ iRaw ][ iColumn ].PANE_BALL;

		for(i = 0; i < 8; i += 2)
		{
			int iLength1 = 0;
			//沿当前方向计数
			iCheckRaw = iRaw + g_DirectRaw[i];
			iCheckColumn = iColumn + g_DirectColumn[i];
			while(	iCheckRaw >= 0 && iCheckRaw < PANE_COUNT_RAWS &&
					iCheckColumn >= 0 && iCheckColumn < PANE_COUNT_COLUMNS &&
					m_Pane[ iCheckRaw ][ iCheckColumn ].PANE_STATE == FIX_BALL &&
					m_Pane[ iCheckRaw ][ iCheckColumn ].PANE_BALL == RemoveBallType )
			{
				iCheckRaw += g_DirectRaw[i];
				iCheckColumn += g_DirectColumn[i];
				iLength1 ++;
				}
			int iLength2 = 0;
			//沿相反方向计数
			iCheckRaw = iRaw + g_DirectRaw[i + 1];
			iCheckColumn = iColumn + g_DirectColumn[i + 1];
			while(	iCheckRaw >= 0 && iCheckRaw < PANE_COUNT_RAWS &&
					iCheckColumn >= 0 && iCheckColumn < PANE_COUNT_COLUMNS &&
					m_Pane[ iCheckRaw ][ iCheckColumn ].PANE_STATE == FIX_BALL &&
					m_Pane[ iCheckRaw ][ iCheckColumn ].PANE_BALL == RemoveBallType )
			{
				iCheckRaw += g_DirectRaw[i + 1];
				iCheckColumn += g_DirectColumn[i + 1];
				iLength2 ++;
				}

			// The run includes the start cell: two matches one way and two the other give 5,
			// meeting REMOVE_LEVEL 5. Only the first direction that qualifies is marked and
			// scored, since the method returns at once.
			if( iLength1 + iLength2 + 1 >= m_Setting.REMOVE_LEVEL )
			{

				//units is scorerd after remove finished
				int iRemoveCount = iLength1 + iLength2;

				// Marked panes become VANISHING_BALL; DrawBalls plays the vanish frames and
				// empties them, so the ball count drops later, not here.
				m_Pane[ iCheckRaw = iRaw ][ iCheckColumn = iColumn ].PANE_STATE = VANISHING_BALL;
				playSound(1);
				for(j = 0; j < iLength1;j ++)
					m_Pane[ iCheckRaw += g_DirectRaw[ i ] ][ iCheckColumn += g_DirectColumn[ i ] ].PANE_STATE = VANISHING_BALL;
				iCheckRaw = iRaw;
				iCheckColumn = iColumn;
				for(j = 0; j < iLength2; j++)
					m_Pane[ iCheckRaw += g_DirectRaw[ i + 1 ] ][ iCheckColumn += g_DirectColumn[ i + 1 ] ].PANE_STATE = VANISHING_BALL;

				// Score is 5 + (neighbours - 4) * (2 + EXTRA_POINT) + EXTRA_POINT, the start cell
				// not counted. With EXTRA_POINT 1, five in a row (4 neighbours) gives 6 and six in
				// a row gives 5 + 3 + 1 = 9.
				m_i_Score += 5 + ( (iRemoveCount - 4) * (2 + m_Setting.EXTRA_POINT) + m_Setting.EXTRA_POINT );

				return true;
			}
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////
	// 检查鼠标点击的球是否有效
	void OnMouseClick( int iRaw, int iColumn ) {
		// The spark effect starts at the cursor even when the click is then ignored.
		startFlash_SelectBall(m_Pos_x, m_Pos_y);
		
		if( m_GameState >= MOVING) return;
		// checkballs only prints a consistency report to System.out.
		checkballs();
		mouse_Click();
		switch( m_Pane[ iRaw ][ iColumn ].PANE_STATE )
		{
			//pane of 0 or 1
		case NONE_BALL :
		case EMERGING_BALL : 
			// A free or pending cell clicked with a ball selected plans a move: every distance is
			// reset to 81 (unreached), the search starts at the selected ball with distance 1, and
			// a result below 81 means the target is reachable.
			if( m_GameState == SELECTED )
			{
				//Set paths mark
				for(int i = 0; i < PANE_COUNT_RAWS; i += 1)
					for(int j = 0; j < PANE_COUNT_COLUMNS; j += 1)
						m_i_PaneTemp[ i ][ j ] = PANES_COUNT;
				//Find out the move path 
				m_i_DestRaw = iRaw;
				m_i_DestColumn = iColumn;

				m_i_MinMoveCount = PANES_COUNT;

				GetMovePath( iCurrSeleRaw, iCurrSeleColumn, 1 );

				if( m_i_MinMoveCount < PANES_COUNT )
				{
					MarkMovePath();
					
					// m_MovePrevPan stands for what lies under the moving ball; it starts empty
					// because the start cell is empty once the ball leaves. DrawBalls passes it
					// along the path.
					m_MovePrevPan.PANE_STATE = NONE_BALL;
					m_MovePrevPan.PANE_BALL = NO_BALL;
					m_MovePrevPan.SIZE_OFFSET = 0;
					m_MovePrevPan.YPOS_OFFSET = 0;
					
					m_GameState = MOVING;					
					m_Pane[ iCurrSeleRaw ][ iCurrSeleColumn ].PANE_STATE = MOVING_BALL;
				}
			}
			break;
			//pane of 2
		case FIX_BALL :
			// Clicking another fixed ball moves the selection to it and returns the old one to
			// FIX_BALL.
			m_Pane[ iRaw ][ iColumn ].PANE_STATE = SELECT_BALL;
			
			if( m_GameState == SELECTED )
				m_Pane[ iCurrSeleRaw ][ iCurrSeleColumn ].PANE_STATE = FIX_BALL;
			else
				m_GameState = SELECTED;		
			
			iCurrSeleRaw = iRaw;
			iCurrSeleColumn = iColumn;
			
			break;
		default : break;
		}//end of switch
	}
	//////////////////////////////////////////////////////////////////////////
	/**
	 * 找出移动路径
	 * 使用深度优先搜索算法,遍历所有可达节点
	 * 当节点为选中目标返回,同将该步骤标记(与刚才选中的球的距离)
	 */
	void GetMovePath( int iSrcRaw, int iSrcColumn, int MoveCount )
	{
		// Depth-first search that records in m_i_PaneTemp the smallest step count found to each
		// cell, source counted as 1, and keeps the shortest length to the target in
		// m_i_MinMoveCount. A branch stops on reaching that best length, and a neighbour is
		// entered only if empty or pending and the new count beats its record. Adjacent target:
		// source 1, target 2, best 2.
		if( MoveCount == m_i_MinMoveCount ) return;

		m_i_PaneTemp[ iSrcRaw ][ iSrcColumn ] = MoveCount;
		
		if( iSrcRaw == m_i_DestRaw &&
			iSrcColumn == m_i_DestColumn )
		{
			m_i_MinMoveCount = MoveCount;			
			return;
		}
		else 
		{
			int iSrcRawNext, iSrcColumnNext;
			
			for(int i = 0; i < 4; i ++)
			{
				iSrcRawNext = iSrcRaw + g_DirectRaw[ i ];
				iSrcColumnNext = iSrcColumn + g_DirectColumn[ i ];

				// Only the first four directions, so balls never move diagonally.
				if(	iSrcRawNext >= 0 && 
					iSrcRawNext < PANE_COUNT_RAWS &&
					iSrcColumnNext >= 0 && 
					iSrcColumnNext < PANE_COUNT_COLUMNS &&
					m_Pane[ iSrcRawNext ][ iSrcColumnNext ].PANE_STATE <= EMERGING_BALL && 
					MoveCount + 1 < m_i_PaneTemp[ iSrcRawNext ][ iSrcColumnNext ] ) 
					GetMovePath( iSrcRawNext, iSrcColumnNext, MoveCount + 1 );
			}
		}//end of else where
	}	
	//////////////////////////////////////////////////////////////////////////
	/**
	 * 设置路径标记
	 * 从拟移动的目标处根据与起产点的距离递减作标记直到起点
	 * 其中下个节点与上个节点的距离只差为1
	 */
	void MarkMovePath()
	{
		// Walks back from the target: each step marks the current cell PATH_MARK and moves to a
		// neighbour whose distance is one less, ending on the source at distance 1. With a best
		// length of 3 it marks target, middle cell and source; marked cells hold -1 and cannot
		// match a later distance.
		int iRaw		= m_i_DestRaw;
		int iColumn		= m_i_DestColumn;
		
		for( int i = m_i_MinMoveCount; i > 0; i-- )
		{
			m_i_PaneTemp[ iRaw ][ iColumn ] = PATH_MARK;

			for(int j = 0; j < 4; j ++)
			{
				int iRawNext = iRaw + g_DirectRaw[ j ];
				int iColumnNext = iColumn + g_DirectColumn[ j ];

				if(	iRawNext >= 0 && 
					iRawNext < PANE_COUNT_RAWS &&
					iColumnNext >= 0 && 
					iColumnNext < PANE_COUNT_COLUMNS &&
					m_i_PaneTemp[ iRawNext ][ iColumnNext ] == i - 1 )
				{
					iRaw = iRawNext;
					iColumn = iColumnNext;
					break;
				}
			}		
		}
	}
	// 绘制球
	int offsetBallx = 1;
	int offsetBally = 2;
	/**
	 * Draws every pane and advances per-frame animation: the selected ball hops, vanishing balls
	 * step through three frames and are removed, and the moving ball advances one path cell. When
	 * a vanish finishes, pending balls are topped up.
	 */
	void DrawBalls()//包括选中时的跳动、移动和消除时的动画
	{	
		int 		 iRaw, iColumn, iPosX, iPosY;
		boolean bMoved = false, bVanished = false;	
		// Scratch pane for the three-way copy when the moving ball advances.
		S_PANE MoveThisPan = new S_PANE();
		iPosX = PANE_LEFT;
		iPosY = PANE_TOP;
	    
		for(iRaw = 0; iRaw < PANE_COUNT_RAWS; iRaw++)
	    {
			for(iColumn = 0; iColumn < PANE_COUNT_COLUMNS; iColumn++)
		    {
				switch( m_Pane[ iRaw ][ iColumn ].PANE_STATE )
				{
				case EMERGING_BALL://即将出现的球
				    // Pending balls use the third column of the sheet (x shifted by 2 * BALL_SIZE)
				    // and are skipped when NOT_DISP_NEXT is set.
				    if(m_Setting.NOT_DISP_NEXT == 0){
				    	m_g_BackGraphy.setClip(iPosX + offsetBallx, iPosY + offsetBally, BALL_SIZE, BALL_SIZE);
				    	m_g_BackGraphy.drawImage(m_img_Balls,	iPosX + offsetBallx - BALL_SIZE * 2,
						                                       iPosY + offsetBally - BALL_SIZE * m_Pane[ iRaw ][ iColumn ].PANE_BALL ,
						                                        Graphics.LEFT | Graphics.TOP);			    
				    }
					break;
				case FIX_BALL://被放下
				    m_g_BackGraphy.setClip(iPosX + offsetBallx, iPosY + offsetBally, BALL_SIZE, BALL_SIZE);
				    m_g_BackGraphy.drawImage(m_img_Balls,	iPosX + offsetBallx,
					                                       iPosY + offsetBally - BALL_SIZE * m_Pane[ iRaw ][ iColumn ].PANE_BALL ,
					                                        Graphics.LEFT | Graphics.TOP);
					break;
				case SELECT_BALL://被选中,正等待放下动画
					m_g_BackGraphy.setClip(iPosX + offsetBallx, iPosY + offsetBally - m_Pane[ iRaw ][ iColumn ].YPOS_OFFSET, BALL_SIZE, BALL_SIZE);
				    m_g_BackGraphy.drawImage(m_img_Balls, iPosX + offsetBallx,
				    							iPosY + offsetBally -  m_Pane[ iRaw ][ iColumn ].YPOS_OFFSET- BALL_SIZE * m_Pane[ iRaw ][ iColumn ].PANE_BALL ,
					                            Graphics.LEFT | Graphics.TOP);                     
					// 选择动画多跳动几个像素
					m_Pane[ iRaw ][ iColumn ].YPOS_OFFSET = m_Pane[ iRaw ][ iColumn ].YPOS_OFFSET == 0 ? 3 : 0;
					break;
				case VANISHING_BALL://被消除动画
					m_g_BackGraphy.setClip(iPosX + offsetBallx, iPosY + offsetBally, BALL_SIZE, BALL_SIZE);	
					// SIZE_OFFSET picks sheet columns 0, 1 and 2 in turn; after the third frame
					// the pane empties and m_i_BallCount falls.
					m_g_BackGraphy.drawImage(m_img_Balls,	iPosX + offsetBallx - BALL_SIZE * m_Pane[ iRaw ][ iColumn ].SIZE_OFFSET,	                                    
					                                  	    iPosY + offsetBally - BALL_SIZE * m_Pane[ iRaw ][ iColumn ].PANE_BALL ,
					                                        Graphics.LEFT | Graphics.TOP);
					
					m_Pane[ iRaw ][ iColumn ].SIZE_OFFSET ++;
					
					if(m_Pane[ iRaw ][ iColumn ].SIZE_OFFSET > 2) {
						m_Pane[ iRaw ][ iColumn ].SIZE_OFFSET = 0;				
						m_Pane[ iRaw ][ iColumn ].PANE_STATE = NONE_BALL;
						m_i_BallCount --;
						bVanished = true;
					}
					
					break;
				case MOVING_BALL://被移动动画
					// bMoved limits the ball to one cell per frame; a ball stepped right or down
					// would otherwise be met again later in the same scan and moved twice.
					if(!bMoved)	
					{
						m_g_BackGraphy.setClip(iPosX + offsetBallx, iPosY + offsetBally, BALL_SIZE, BALL_SIZE);
						m_g_BackGraphy.drawImage(m_img_Balls,	iPosX + offsetBallx,
					                                   iPosY + offsetBally - BALL_SIZE * m_Pane[ iRaw ][ iColumn ].PANE_BALL ,
					                                    Graphics.LEFT | Graphics.TOP);
						int i = 0;
						for(; i < 4; i ++) {
							int iDestRaw = iRaw + g_DirectRaw[ i ];
							int iDestColumn = iColumn + g_DirectColumn[ i ];
							
							if(iDestRaw < 0 || iDestRaw >= PANE_COUNT_RAWS) continue;
							if(iDestColumn < 0 || iDestColumn >= PANE_COUNT_COLUMNS) continue;
							
							// 沿标记的路径前进一格
							if(m_i_PaneTemp[ iDestRaw ][ iDestColumn ] == PATH_MARK) {
								// Three-way copy: the next cell takes the ball, the current cell
								// gets back what was under it, and m_MovePrevPan keeps what the
								// next cell held. Unmarking the left cell stops the ball stepping
								// back.
								MoveThisPan.SetValue(m_Pane[ iDestRaw ][ iDestColumn ]);
								m_Pane[ iDestRaw ][ iDestColumn ].SetValue(m_Pane[ iRaw ][ iColumn ]);
								m_Pane[ iRaw ][ iColumn ].SetValue(m_MovePrevPan);
								m_MovePrevPan.SetValue(MoveThisPan);
								m_i_PaneTemp[ iRaw ][ iColumn ] = PATH_UNMARK;
								bMoved = true;
								break;
							}
						}
						
						// No marked neighbour means the ball is at the target: it becomes fixed,
						// and MOVED tells Show to call ProcessAfterMove.
						if(i == 4) {
							m_Pane[ iRaw ][ iColumn ].PANE_STATE = FIX_BALL;
							m_GameState = MOVED;
						}						
					}
					break;
				default:
					break;
				}//end of switch
				iPosX += PANE_SIZE;
			}
			iPosX = PANE_LEFT;
			iPosY += PANE_SIZE;
		 }
		//补充球
		if( bVanished && m_i_EmergingCount < m_Setting.EMERGING_BALL_LEVEL )
		{				
			for( int i = m_i_EmergingCount; i < m_Setting.EMERGING_BALL_LEVEL; i ++ )
			{					
				if( SetRandomBall( NO_BALL, EMERGING_BALL  ) )
				{
					m_i_EmergingRaw[ i ] = RandomBall_raw;
					m_i_EmergingColumn[ i ] = RandomBall_column;
					m_i_EmergingCount ++;
					m_i_BallCount ++;
				} else {
					//	Maybe checkout game is lost
					break;
				}
			}
		}
		m_g_BackGraphy.setClip(0, 0,getWidth(), getHeight());
	}
	
	// 从个位开始向左逐位绘制分数
	void DrawScore()
	{
	    // Draws digits from the units leftwards; the do-while still draws a single 0 for score 0.
	    // For 307: 7 at x 130, 0 at 115, 3 at 100, each shifting the digit strip left by 15 *
	    // digit.
	    int score			= m_i_Score;
	    
		int num0			=0;
		int x				=SCORE_POSX;
		
	    do//
	    {
		    num0=score/10;
		    int num1=score-num0*10;
		    score=num0;
		    
			m_g_BackGraphy.setClip(x,SCORE_POSY,SCORE_WIDTH,SCORE_HEIGHT);			
			m_g_BackGraphy.drawImage(m_img_Number,x-SCORE_WIDTH*num1,SCORE_POSY,
								     Graphics.LEFT | Graphics.TOP);
			x=x-SCORE_WIDTH;
	    }while(num0 != 0);
	    
	    m_g_BackGraphy.setClip(0, 0,getWidth(), getHeight());
	}
	
	////////////////////////////////////////////////////////////////////////////
	void Game_Create()
	{
		//	创建背景图象，它与窗口的大小一样。
		m_BackImage = Image.createImage(getWidth(), getHeight());
		//	然后建立它的画布。
		m_g_BackGraphy = m_BackImage.getGraphics();
		// CreateBK builds the board image on its first call and applies the current tier's rules.
		CreateBK( m_i_CurrBKIndex );
	////////////////////////////////////////////////////
		if(m_img_Balls==null)
			m_img_Balls     = ImageCreate("/ralvanex/ball.png");
		// Images are loaded only when null, so Game_Create after Game_Release reuses them and
		// rebuilds just the buffer.
		if(	m_img_Mouse==null )
			m_img_Mouse		= ImageCreate("/ralvanex/mouse.png");
	
		if(	m_img_Number==null )
			m_img_Number	= ImageCreate("/ralvanex/number.png");
		if(	m_img_Lost==null )
			m_img_Lost		= ImageCreate("/ralvanex/lost.png");
	    if(m_img_Cover==null)
			m_img_Cover     = ImageCreate("/ralvanex/cover.png");
 
		
     	// Clearing the flag lets Show start drawing.
     	m_b_Drawing = false;
		
		// A Flipper task runs every 50 ms from now on a new Timer; Game_Release cancels it.
		Flipper flipper = new Flipper(this);
		timer = new Timer();
		timer.schedule(flipper, 0L, 50L);
	}

	//////////////////////////////////////////////////////////////////
	// 画图任务器
	
	Timer timer;
	void Game_Release() {
		// The timer stops before the save and the buffer is dropped; with m_g_BackGraphy null,
		// Show returns at once.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		SaveGame();
		m_g_BackGraphy = null;
		m_BackImage = null;
	}
	////////////////////////////////////////////////////////////////
	private void DrawBoard()
	{
        // The prebuilt board covers the whole screen, so drawing it erases the previous frame.
        m_g_BackGraphy.drawImage(m_buffer_Board, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
    
	Image m_buffer_Board = null;
	
	void CreateBK( int iBKIndex )
	{
		// The board picture does not depend on iBKIndex: it is drawn once from frame images and
		// cell tiles and then kept.
		if(m_buffer_Board == null)
		{
			//Create buffer image for back ground	
			Image [] m_img_Back = new Image [ 2 ];
			Image m_img_BackTop = null; 
			Image m_img_BackButtom = null;
			Image m_img_BackLeft   = null;
			Image m_img_BackRight  = null;

			m_img_Back[0] 	= ImageCreate("/ralvanex/back0.png");
		    m_img_Back[1] 	= ImageCreate("/ralvanex/back1.png");
		    m_img_BackTop 	= ImageCreate("/ralvanex/backtop.png");
		    m_img_BackButtom 	= ImageCreate("/ralvanex/backbuttom.png");
		    m_img_BackLeft 	= ImageCreate("/ralvanex/backleft.png");
		    m_img_BackRight 	= ImageCreate("/ralvanex/backright.png");

			m_buffer_Board	= Image.createImage( screenwidth, screenheight );

			int left = m_img_BackLeft.getWidth();
			int top = m_img_BackTop.getHeight();
			int w0 = m_img_Back[0].getWidth();
			int h0 = m_img_Back[0].getHeight();
			m_buffer_Board.getGraphics().drawImage(m_img_BackTop, 0, 0, Graphics.LEFT | Graphics.TOP);
			m_buffer_Board.getGraphics().drawImage(m_img_BackLeft, 0, top, Graphics.LEFT | Graphics.TOP);
			m_buffer_Board.getGraphics().drawImage(m_img_BackRight, screenwidth, top, Graphics.RIGHT | Graphics.TOP);
			m_buffer_Board.getGraphics().drawImage(m_img_BackButtom, 0, screenheight, Graphics.LEFT | Graphics.BOTTOM);

			// 棋盘格子,奇数行镜像绘制
			for (int h = 0; h < PANE_COUNT_RAWS; h++) {
				// Even rows alternate tile 0 and tile 1 by column; odd rows start with the other
				// tile and mirror it, giving a checker pattern.
				for (int w = 0; w < PANE_COUNT_COLUMNS; w++) {
					if (h % 2 == 0) {
						m_buffer_Board.getGraphics().drawImage(m_img_Back[w%2], left + w * w0, top + h * h0, Graphics.LEFT | Graphics.TOP);
					} else {
						m_buffer_Board.getGraphics().drawRegion(m_img_Back[(w+1)%2], 0, 0, w0, h0, Sprite.TRANS_MIRROR, left + w * w0, top + h * h0, Graphics.LEFT | Graphics.TOP);
					}
				}
			}
		}//end of if
		
		////////////////////////////////////////////////////////////////
		
		System.gc();

		// Tier rules by score / 50: tier 0 four colours, 1-2 five, 3-4 six, 5-7 seven, 8-11 eight,
		// 12-15 eight with pending balls hidden, 16 and up also four pending balls. Each tier
		// recomputes EXTRA_POINT and saves the settings.
		switch(iBKIndex)//此处为背景参数
		{
		case 0	:
			  m_Setting.BALL_VIEW				= 0;
			  m_Setting.BALL_COLOR_LEVEL		= 4;
			  m_Setting.EMERGING_BALL_LEVEL		= 3;
			  m_Setting.NOT_DISP_NEXT			= 0;
			  m_Setting.REMOVE_LEVEL			= 5;


			// Here EXTRA_POINT is 0 + 4 + 3 + 5 - 13 = -1, clamped to 0.
			CMD_CALC_EXTRA_POINT();
			SaveSetting();
			break;
		case 1	:
		case 2	:
			m_Setting.BALL_VIEW				= 0;
			m_Setting.BALL_COLOR_LEVEL		= 5;
			m_Setting.EMERGING_BALL_LEVEL	= 3;
			m_Setting.NOT_DISP_NEXT			= 0;
			m_Setting.REMOVE_LEVEL			= 5;
			
			CMD_CALC_EXTRA_POINT();
			SaveSetting();
			break;
		case 3	:	
		case 4	:
			m_Setting.BALL_VIEW				= 0;
			m_Setting.BALL_COLOR_LEVEL		= 6;
			m_Setting.EMERGING_BALL_LEVEL	= 3;
			m_Setting.NOT_DISP_NEXT			= 0;
			m_Setting.REMOVE_LEVEL			= 5;
			
			CMD_CALC_EXTRA_POINT();
			SaveSetting();
			break;
		case 5	:
		case 6	:
		case 7	:
			m_Setting.BALL_VIEW				= 0;
			m_Setting.BALL_COLOR_LEVEL		= 7;
			m_Setting.EMERGING_BALL_LEVEL	= 3;
			m_Setting.NOT_DISP_NEXT			= 0;
			m_Setting.REMOVE_LEVEL			= 5;
			
			CMD_CALC_EXTRA_POINT();
			SaveSetting();
			break;
			case 8	:
		case 9	:
		case 10	:
		case 11	:
			m_Setting.BALL_VIEW				= 0;
			m_Setting.BALL_COLOR_LEVEL		= 8;
			m_Setting.EMERGING_BALL_LEVEL	= 3;
			m_Setting.NOT_DISP_NEXT			= 0;
			m_Setting.REMOVE_LEVEL			= 5;
			
		    CMD_CALC_EXTRA_POINT();
			SaveSetting();
			break;
		case 12	:
		case 13	:
		case 14	:
		case 15	:
			m_Setting.BALL_VIEW				= 0;
			m_Setting.BALL_COLOR_LEVEL		= 8;
			m_Setting.EMERGING_BALL_LEVEL	= 3;
			m_Setting.NOT_DISP_NEXT			= 1;
			m_Setting.REMOVE_LEVEL			= 5;
			
			CMD_CALC_EXTRA_POINT();
			SaveSetting();
			break;
		default	:
			m_Setting.BALL_VIEW				= 0;
			m_Setting.BALL_COLOR_LEVEL		= 8;
			m_Setting.EMERGING_BALL_LEVEL	= 4;
			m_Setting.NOT_DISP_NEXT			= 1;
			m_Setting.REMOVE_LEVEL			= 5;
			
			// Top tier: 1 + 8 + 4 + 5 - 13 = 5 bonus points.
			CMD_CALC_EXTRA_POINT();
			SaveSetting();
			break;
		}//end of switch
		
	}
	
	
	/**
	 * Clears every pane, returns to tier 0, drops the selection and score, then deals three fixed
	 * balls and EMERGING_BALL_LEVEL pending ones, recording each pending position in its slot.
	 * m_i_BallCount rises only for balls actually placed.
	 */
	void NewGame()//新的游戏
	{
		m_PlayingState = 0;
		mouse_Create();
		int i, j ;	        
	    S_PANE temp = new S_PANE();
	    temp.PANE_STATE		= NONE_BALL;
	    temp.PANE_BALL		= NO_BALL;
	    temp.SIZE_OFFSET	= 0;
	    temp.YPOS_OFFSET	= 0;    	
		for(i=0; i<PANE_COUNT_RAWS; i++)
	    { 
	       for(j=0; j<PANE_COUNT_COLUMNS; j++) 
	       { 
	    		m_Pane[i][j].SetValue(temp);
	       } 
	    }
		// Tier 0 resets the colour count to four before dealing.
		m_i_CurrBKIndex = 0;
		CreateBK( m_i_CurrBKIndex );
		
		iCurrSeleRaw		=	-1;
		iCurrSeleColumn		=	-1;
		
		m_GameState		    =	NONE_SELECTED;
		
		m_i_Score			=	0;

		m_i_BallCount		=	0;

		m_i_EmergingCount	=	0;
				
		if( SetRandomBall( NO_BALL, FIX_BALL ) )
			m_i_BallCount ++;
		if( SetRandomBall( NO_BALL, FIX_BALL ) )
			m_i_BallCount ++;
		if( SetRandomBall( NO_BALL, FIX_BALL  ) )		
			m_i_BallCount ++;
		
		for(i = 0; i < m_Setting.EMERGING_BALL_LEVEL; i ++)
		{
			if( SetRandomBall( NO_BALL, EMERGING_BALL ) )
			{
				m_i_EmergingCount ++;				
				m_i_BallCount ++;
				
				m_i_EmergingRaw[ i ]		=	RandomBall_raw;				
				m_i_EmergingColumn[ i ]	=	RandomBall_column;
			}
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 保存游戏状态
	 */
	void	SaveGame()//保存上次游戏的小球及数据
	{
	// Menu screens below 0 save nothing. Record layout, all ints: ball count, pending count, five
	// rows, five columns, score, state, then row by row each pane's colour, state, vanish frame
	// and bounce; 338 ints, 1352 bytes. LoadGame reads the same order.
	if( m_GameState <= COVERING )	return;
	  ByteArrayOutputStream baos = new ByteArrayOutputStream();
	  DataOutputStream os = new DataOutputStream(baos);
	
	  try {
	     os.writeInt(m_i_BallCount);
	     os.writeInt(m_i_EmergingCount);
	
		 os.writeInt(m_i_EmergingRaw[0]);
	     os.writeInt(m_i_EmergingRaw[1]);
	     os.writeInt(m_i_EmergingRaw[2]);
	     os.writeInt(m_i_EmergingRaw[3]);
	     os.writeInt(m_i_EmergingRaw[4]);
	 
	     os.writeInt(m_i_EmergingColumn[0]);
	     os.writeInt(m_i_EmergingColumn[1]);
	     os.writeInt(m_i_EmergingColumn[2]);
	     os.writeInt(m_i_EmergingColumn[3]);
	     os.writeInt(m_i_EmergingColumn[4]);
	
		 os.writeInt(m_i_Score);
		 
		 // A selection or move in progress is saved as idle and the selected or moving ball as
		 // fixed, so a loaded game never resumes mid-animation.
		 if(m_GameState == SELECTED || m_GameState == MOVING)
		 	os.writeInt(NONE_SELECTED);
		 else
		 	os.writeInt(m_GameState);
	 
	     for (int i = 0; i < PANE_COUNT_RAWS; i++)
	     {
	         for (int j = 0; j < PANE_COUNT_COLUMNS; j++) {
		     os.writeInt(m_Pane[i][j].PANE_BALL);
	             if(MOVING_BALL == m_Pane[i][j].PANE_STATE || SELECT_BALL == m_Pane[i][j].PANE_STATE)
		     	os.writeInt(FIX_BALL);
		     else
		     	os.writeInt(m_Pane[i][j].PANE_STATE);
		     os.writeInt(m_Pane[i][j].SIZE_OFFSET);
		     os.writeInt(m_Pane[i][j].YPOS_OFFSET);
	         }
	     }
	
	  } catch (IOException e) {
	      return;
	  }
	
	  byte[] record = baos.toByteArray();
	  try {
		// Deleting and recreating the store leaves the new record as the only one, at id 1 where
		// LoadGame looks; a missing store on delete is ignored.
		RecordStore.deleteRecordStore("magiclinegamesave");
	  } catch (RecordStoreException rse) {}
	  
	  RecordStore rs;
	  try {
	      rs = RecordStore.openRecordStore("magiclinegamesave", true);
	      rs.addRecord(record, 0, record.length);
	      rs.closeRecordStore();
	  } catch (RecordStoreException rse) {
	      return;
	  }
	  
	  rs = null;
	  record = null;
	  baos = null;
	  os = null;
	}
	/**
	 * 读取游戏状态
	 */
	boolean LoadGame()//加载游戏
	{		
	  RecordStore rs;
	  byte[] record;
	  try {
	      // Opened without creating; a missing store or no record returns false, and the callers
	      // then deal a new game.
	      rs = RecordStore.openRecordStore("magiclinegamesave", false);
	      if (rs.getNumRecords() == 0) {
	          return false;
	      }
	      record = rs.getRecord(1);
	      rs.closeRecordStore();
	  } catch (RecordStoreException rse) {
	      return false;
	  }
	
	  ByteArrayInputStream bais = new ByteArrayInputStream(record);
	  DataInputStream is = new DataInputStream(bais);
	  try {
	      // Fields must be read in SaveGame's order; an IOException such as a short record returns
	      // false.
	      m_i_BallCount = is.readInt();
	      m_i_EmergingCount = is.readInt();
	
	      m_i_EmergingRaw[0] = is.readInt();
	      m_i_EmergingRaw[1] = is.readInt();
	      m_i_EmergingRaw[2] = is.readInt();
	      m_i_EmergingRaw[3] = is.readInt();
	      m_i_EmergingRaw[4] = is.readInt();
	
	      m_i_EmergingColumn[0] = is.readInt();
	      m_i_EmergingColumn[1] = is.readInt();
	      m_i_EmergingColumn[2] = is.readInt();
	      m_i_EmergingColumn[3] = is.readInt();
	      m_i_EmergingColumn[4] = is.readInt();
	
		  m_i_Score = is.readInt();
		  
		  m_GameState = is.readInt();
	
	      for (int i = 0; i < PANE_COUNT_RAWS; i++)
	      {
	          for (int j = 0; j < PANE_COUNT_COLUMNS; j++) {
		      m_Pane[i][j].PANE_BALL		= is.readInt();
		      m_Pane[i][j].PANE_STATE		= is.readInt();
		      m_Pane[i][j].SIZE_OFFSET	= is.readInt();
		      m_Pane[i][j].YPOS_OFFSET	= is.readInt();
	          }
	      }
	  } catch (IOException e) {
		return false;
	  }
	  
	  // The tier is recomputed from the loaded score so the rules match it.
	  m_i_CurrBKIndex = m_i_Score / BKCHANGESEED;
	  CreateBK( m_i_CurrBKIndex );
	
	  rs = null;
	  record = null;
	  bais = null;
	  is = null;	
	  
	  return true;
	}
	/////////////////////////////////////////////////////////////////////////////
	// 保存设置
	void SaveSetting()	{
	  // Six ints in S_GAME_SETTING order, read back in the same order by LoadSetting. The first
	  // save adds record 1 and later ones overwrite it; store errors are ignored.
	  ByteArrayOutputStream baos = new ByteArrayOutputStream();
	  DataOutputStream os = new DataOutputStream(baos);
	
	  try {
	     os.writeInt(m_Setting.BALL_VIEW);
	     os.writeInt(m_Setting.REMOVE_LEVEL);
	     os.writeInt(m_Setting.EMERGING_BALL_LEVEL);
	     os.writeInt(m_Setting.BALL_COLOR_LEVEL);
	     os.writeInt(m_Setting.NOT_DISP_NEXT);
	     os.writeInt(m_Setting.EXTRA_POINT);
	  } catch (IOException e) {
	      return;
	  }
	
	  byte[] record = baos.toByteArray();
	  try {
	      RecordStore rs = RecordStore.openRecordStore("magiclinesetting", true);
	      if (rs.getNumRecords() == 0)
	          rs.addRecord(record, 0, record.length);
	      else
	          rs.setRecord(1, record, 0, record.length);
	      rs.closeRecordStore();
	  } catch (RecordStoreException rse) {
	  }
	}
	// 加载设置
	boolean LoadSetting()	{
	  byte[] record;
	  try {
	      RecordStore rs = RecordStore.openRecordStore("magiclinesetting", false);
	      // An empty store gives null and false, as does a missing one.
	      record = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
	      rs.closeRecordStore();
	  } catch (RecordStoreException rse) {
	      return false;
	  }
	  if (record == null)
	      return false;
	
	  DataInputStream is = new DataInputStream(new ByteArrayInputStream(record));
	  try {
	      m_Setting.BALL_VIEW			= is.readInt();
	      m_Setting.REMOVE_LEVEL		= is.readInt();
	      m_Setting.EMERGING_BALL_LEVEL	= is.readInt();
	      m_Setting.BALL_COLOR_LEVEL	= is.readInt();
	      m_Setting.NOT_DISP_NEXT		= is.readInt();
	      m_Setting.EXTRA_POINT			= is.readInt();
	  } catch (IOException e) {
	      return false;
	  }
	  return true;
	}
	///////////////////////////////////////////////////////
	// 测试用,检测球是否正常
	void checkballs() {
		// Counts panes by state and prints the totals; when m_i_BallCount differs from the number
		// of non-empty panes it also prints pending positions from the slots and from the board.
		// It changes no game state.
		int 		iRaw, iColumn, i;
		int[] i_EmergingRaw = new int[5];
		int[] i_EmergingColumn = new int[5];
		int testcount_none = 0, testcount_fix = 0, testcount_emerging = 0, testcount_vanishing = 0, testcount_select = 0, testcount_moving = 0;
		for (iRaw = 0; iRaw < PANE_COUNT_RAWS; iRaw++) {
			for (iColumn = 0; iColumn < PANE_COUNT_COLUMNS; iColumn++) {
				if (m_Pane[ iRaw ][ iColumn ].PANE_STATE == NONE_BALL) {
					testcount_none++;
				} else if (m_Pane[ iRaw ][ iColumn ].PANE_STATE == FIX_BALL) {
					testcount_fix++;
				} else if (m_Pane[ iRaw ][ iColumn ].PANE_STATE == EMERGING_BALL) {
					i_EmergingRaw[testcount_emerging] = iRaw;
					i_EmergingColumn[testcount_emerging] = iColumn;
					testcount_emerging++;
				} else if (m_Pane[ iRaw ][ iColumn ].PANE_STATE == VANISHING_BALL) {
					testcount_vanishing++;
				}  else if (m_Pane[ iRaw ][ iColumn ].PANE_STATE == SELECT_BALL) {
					testcount_select++;
				}  else if (m_Pane[ iRaw ][ iColumn ].PANE_STATE == MOVING_BALL) {
					testcount_moving++;
				}
			}
		}
		int testcount_total = testcount_fix + testcount_emerging + testcount_vanishing + testcount_select + testcount_moving;
		int testcount_total2 = testcount_none + testcount_total;
		System.out.println("Ball: <" + m_i_BallCount + " : " + testcount_total + ">   None: " + testcount_none);
		System.out.println("Test: " + testcount_fix + "+" + testcount_emerging + "+" + testcount_vanishing + "+" + testcount_select + "+" + testcount_moving);
		System.out.println("Total:" + testcount_total2);
		if (m_i_BallCount != testcount_total) {
			System.out.print("    @1 : ");		
			for (i = 0; i < m_i_EmergingCount; i++) {
				System.out.print("(" + m_i_EmergingRaw[i] + "," + m_i_EmergingColumn[i] + ") ");
			}
			System.out.println("");
			System.out.print("    @2 : ");
			for (i = 0; i < testcount_emerging; i++) {
				System.out.print("(" + i_EmergingRaw[i] + "," + i_EmergingColumn[i] + ") ");
			}
			System.out.println("");
		}
		System.out.println("***************");
	}
	
	// 随机产生球
	boolean SetRandomBall(int type, int state)//随机生成级别的小球并随机生成小球位置
	{
		// Places a ball of colour type (random 0..BALL_COLOR_LEVEL-1 for NO_BALL) with the given
		// state on a random empty pane and leaves its position in RandomBall_raw and
		// RandomBall_column. The target is the k-th empty pane in row-major order, k in 1..81 -
		// m_i_BallCount: with 78 balls k is 1..3, so each of three empty panes is equally likely
		// while the count matches the board.
		if( m_i_BallCount >= PANES_COUNT ) return false;
		if( type == NO_BALL ) {
			type = GetRandom(0, m_Setting.BALL_COLOR_LEVEL - 1);//BALL_COLOR_LEVEL
		}
		int iRaw, iColumn;
		int none_count = 0;
		for( iRaw = 0; iRaw < PANE_COUNT_RAWS; iRaw++) 
			for( iColumn = 0; iColumn < PANE_COUNT_COLUMNS; iColumn++ )
				if( m_Pane[ iRaw ][ iColumn ].PANE_STATE == NONE_BALL ) // 空球
					none_count++;
		
		if( none_count == 0 ) return false;
		
		int iRan =	GetRandom( 1, PANES_COUNT - m_i_BallCount );
		
		for( iRaw = 0; iRaw < PANE_COUNT_RAWS; iRaw++)  {
			for( iColumn = 0; iColumn < PANE_COUNT_COLUMNS; iColumn++ ) {
				// Thanks to &&, --iRan runs only on empty panes, counting them down to the chosen
				// one.
				if( m_Pane[ iRaw ][ iColumn ].PANE_STATE == NONE_BALL &&
    														--iRan == 0 )
				{
					
					
					RandomBall_raw		=	iRaw;
					RandomBall_column	=	iColumn;
					
					m_Pane[ iRaw ][ iColumn ].PANE_STATE	= state;
					m_Pane[ iRaw ][ iColumn ].PANE_BALL		= type;
					m_Pane[ iRaw ][ iColumn ].SIZE_OFFSET	= 0;
					m_Pane[ iRaw ][ iColumn ].YPOS_OFFSET	= 0;
					return true;
				}
			}
		}
		return false;
	}
	
	////////////////////////////////////////////////////////////////////////
	//	资源文件
	protected Image ImageCreate(String sImg) {
		// Returns null when the resource cannot be read.
		Image image = null;
		
		try {
			image = Image.createImage(sImg);
		} catch (IOException e) {
			
		}
		
		return image;
	}
	
	////////////////////////////////////////////////////////////////////////
	protected int GetRandom(int nMin, int nMax) {
		// Folds nextInt to non-negative and reduces it into nMin..nMax inclusive: GetRandom(0, 3)
		// takes the value modulo 4.
		int iRet = random.nextInt();
		if (iRet < 0)
			iRet = -iRet;
		
		iRet = iRet % (nMax + 1 - nMin) + nMin;
		return iRet;
	}

	////////////////////////////////////////////////////////////////////////////
	//	游戏内部函数:
	protected void CMD_CALC_EXTRA_POINT() {
		// Bonus grows with difficulty above a base of 13: hidden pending balls, colours, pending
		// count and line length each add their value. The default 0 + 6 + 3 + 5 gives 1; results
		// below 0 become 0.
		m_Setting.EXTRA_POINT = m_Setting.NOT_DISP_NEXT +
								m_Setting.BALL_COLOR_LEVEL +
								m_Setting.EMERGING_BALL_LEVEL +
								m_Setting.REMOVE_LEVEL - 13;
		
		if( m_Setting.EXTRA_POINT < 0 )
			m_Setting.EXTRA_POINT = 0;
	}
	static final String[] INTRO_TEXT = {"当您通过移动彩球使",
	                         			"５个或者以上相同颜",
	                         			"色的球连成一条线时",
	                         			"，球就会消掉，在您",
	                         			"每移动一次的时候将",
	                         			"会有３个新的彩球出",
	                         			"现，当整个棋盘都充",
	                         			"满了彩球的时候，您",
	                         			"就失败了。",
	                         			"",
	                         			"",
	                         			"" };
	static final byte INTRO_TEXT_HEIGHT = 23;
	/**
	 * Scroll offset of the intro, reset when play is chosen on the cover.
	 */
	int m_i_IntroPosY = 0;
	public void show_Intro() {
		// Lines start at y = 300 - m_i_IntroPosY and are drawn until one would start at or below
		// 320, inside a clip leaving 20-pixel bands top and bottom. At offset 0 only the first
		// line shows; the offset grows 2 pixels per frame until all lines fit in one frame, then
		// the text stays put.
		int			y0				= 0, y = 300 - m_i_IntroPosY;
		int x0	= (this.getWidth() - fontLarge.charWidth( '过') * 9) >> 1;
		m_g_BackGraphy.setClip(0, 20, this.getWidth(), this.getHeight() - 40);
		m_g_BackGraphy.setFont(fontLarge);
		m_g_BackGraphy.setColor(255, 255, 255);
		while( y < screenheight ) {
			m_g_BackGraphy.drawString(INTRO_TEXT[y0],
			   					  		x0,	y,
					                    Graphics.LEFT | Graphics.TOP);
			y0++;
			y += INTRO_TEXT_HEIGHT;
		}
		
		if (y0 < INTRO_TEXT.length)	m_i_IntroPosY += 2;
		
		m_g_BackGraphy.setClip(0, 0, getWidth(), getHeight());
	}
	
	
	static final String[] ABOUT_TEXT2 = {"客服电话:", "010-55501234", "客服邮件:", "help@support.example"};
	static final String[] ABOUT_TEXT3 = {"版权所属:", "示例游戏制作", "工作室", "更多帮助请访问:", "www.ralvanex.example", "游戏版本: Ver"};
	/**
	 * Line spacing on the about pages.
	 */
	static final byte				ABOUT_TEXT_HEIGHT				=	30;
	
	/**
	 * Current about page 1 or 2, reset to 1 on leaving.
	 */
	int AboutPage = 1;
	/**
	 * Each line is drawn black one pixel right and down, then white, giving a shadow; page 1
	 * appends version to its last line.
	 */
	public void show_about() {
		int			y0				= 0, y = 100, y2 = 30;
		
		this.DrawCmdButton(false, 2);
		this.DrawCmdButton(true, 7);
		this.m_g_BackGraphy.setFont(fontLarge);
		
		if(AboutPage == 2) {
			while( y0 < ABOUT_TEXT2.length) {
				this.m_g_BackGraphy.setColor(0, 0, 0);
	            this.m_g_BackGraphy.drawString(ABOUT_TEXT2[y0],
	            		 121, y+1,
	            		 Graphics.HCENTER | Graphics.TOP);
				this.m_g_BackGraphy.setColor(255, 255, 255);
	            this.m_g_BackGraphy.drawString(ABOUT_TEXT2[y0],
	            								 120, y,
	            								 Graphics.HCENTER | Graphics.TOP);
				y += 30;
				y0++;
			}
		} else if (AboutPage == 1) {
			while( y0 < ABOUT_TEXT3.length) {
				this.m_g_BackGraphy.setColor(0, 0, 0);
	            this.m_g_BackGraphy.drawString(ABOUT_TEXT3[y0],
	            		 121, y2+51,
	            		 Graphics.HCENTER | Graphics.TOP);
				this.m_g_BackGraphy.setColor(255, 255, 255);
				if (y0 == ABOUT_TEXT3.length - 1) {
	            	this.m_g_BackGraphy.drawString(ABOUT_TEXT3[y0] + version,
		                    						 120, y2+50,
		                    						 Graphics.HCENTER | Graphics.TOP);
	            } else {
	            	this.m_g_BackGraphy.drawString(ABOUT_TEXT3[y0],
		                    						 120, y2+50,
		                    						 Graphics.HCENTER | Graphics.TOP);
	            }
				y2 += 30;
				y0++;
			}
		}
		Show_TextPageNum(AboutPage);
	}
	
	/**
	 * Page number with the same one-pixel shadow.
	 */
	public void Show_TextPageNum(int page) {
		this.m_g_BackGraphy.setColor(0, 0, 0);
		this.m_g_BackGraphy.drawString( "第" + page + "页",
                     					121, 291,
                     					Graphics.HCENTER | Graphics.TOP);

		this.m_g_BackGraphy.setColor(255, 255, 255);
		this.m_g_BackGraphy.drawString( "第" + page + "页",
				     					120, 290,
				     					Graphics.HCENTER | Graphics.TOP);
	}
	/**
	 * Draws the button frame in the left (2, 2) or right (171..238) corner, then one 44 by 18
	 * label from the label strip; item picks the row, so item 6 shifts the strip up 108 pixels.
	 */
	public void DrawCmdButton(boolean left, int item) {
		if(left) {
			m_g_BackGraphy.setClip(2, 2, 67, 31);
			m_g_BackGraphy.drawImage(m_img_Button, 2, 2, 
					              Graphics.LEFT | Graphics.TOP);
			m_g_BackGraphy.setClip(13, 9, 44, 18);
			m_g_BackGraphy.drawImage(m_img_Text, 13, 9 - item * 18, 
					              Graphics.LEFT | Graphics.TOP);	
		} else {
			m_g_BackGraphy.setClip(171, 2, 67, 31);
			m_g_BackGraphy.drawImage(m_img_Button, 238, 2, 
					              Graphics.RIGHT | Graphics.TOP);
			m_g_BackGraphy.setClip(180, 9, 44, 18);
			m_g_BackGraphy.drawImage(m_img_Text, 183, 9 - item * 18, 
					              Graphics.LEFT | Graphics.TOP);			
		}
		m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
	}
	// Game state
	boolean soundOn = true;
	/**
	 * True when settings was opened from the in-game menu, so leaving it returns to the game
	 * instead of the cover.
	 */
	boolean Ingame = true;
	
	// menu
	private Image m_img_MenuTextBack	= null;
	private Image m_img_MenuText		= null;
	private Image m_img_Title			= null;
	/**
	 * Draws four 25-pixel rows of menu background clipped to y 100..199 with the labels over them,
	 * then repaints the row of m_MenuNum with the labels on top and parks the cursor on that row's
	 * centre.
	 */
	public void	drawmenu( ) {
		m_g_BackGraphy.setClip(45, 100, 150, 100);
		m_g_BackGraphy.drawImage(m_img_MenuTextBack, 45, 150, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.drawImage(m_img_MenuTextBack, 45, 125, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.drawImage(m_img_MenuTextBack, 45, 100, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.drawImage(m_img_MenuTextBack, 45, 75, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.drawImage(m_img_MenuText, 45, 100, 
				              Graphics.LEFT | Graphics.TOP); 
		m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
		m_g_BackGraphy.setClip(45, 100 + m_MenuNum * 25, 150, 25);
		m_g_BackGraphy.drawImage(m_img_MenuTextBack, 45, 100 + m_MenuNum * 25, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.drawImage(m_img_MenuText, 45, 100, 
				              Graphics.LEFT | Graphics.TOP); 
		m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
		setMousePosition(45 + m_img_MenuTextBack.getWidth() / 2, 100 + m_MenuNum * 25 + 12);			
	}
	/**
	 * Settings layout: left centres seven characters of this width, and top is the row
	 * pointerPressed hit-tests.
	 */
	int fontWidth = Data.m_font_Large.charWidth('宽');
	int left = (screenwidth - fontWidth * 7) / 2;
	int top  = 120;
	int setIndex = 0;
	/**
	 * Outline text: four copies offset one pixel left, right, up and down in aroundColor, then the
	 * word in wordColor.
	 */
	public void drawFont(String word, int x, int y, int anchor, int wordColor, int aroundColor) {
		m_g_BackGraphy.setColor(aroundColor);
		m_g_BackGraphy.drawString(word, x - 1, y, anchor);
		m_g_BackGraphy.drawString(word, x + 1, y, anchor);
		m_g_BackGraphy.drawString(word, x, y - 1, anchor);
		m_g_BackGraphy.drawString(word, x, y + 1, anchor);
		m_g_BackGraphy.setColor(wordColor);
		m_g_BackGraphy.drawString(word, x, y, anchor);
	}
	/**
	 * Draws both choices and the slash in brown, then redraws the selected one in red; the x
	 * positions must match pointerPressed's settings hit test.
	 */
	public void Show_Set() {
		m_g_BackGraphy.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		m_g_BackGraphy.setColor(0xffcc00);
		drawFont("开　启", left, top, Graphics.TOP | Graphics.LEFT, 0x996600, 0xffcc00);
		drawFont("/", left + fontWidth * 3 + 5, top, Graphics.TOP | Graphics.LEFT, 0x996600, 0xffcc00);
		drawFont("关　闭", left + fontWidth * 3 + 5 + Data.m_font_Large.charWidth('/') + 5, top, Graphics.TOP | Graphics.LEFT, 0x996600, 0xffcc00);
		if (setIndex == 0) {
			drawFont("开　启", left, top, Graphics.TOP | Graphics.LEFT, 0xff0000, 0xffcc00);
		} else {
			drawFont("关　闭", left + fontWidth * 3 + 5 + Data.m_font_Large.charWidth('/') + 5, top, Graphics.TOP | Graphics.LEFT, 0xff0000, 0xffcc00);
		}
		m_g_BackGraphy.setFont(Font.getDefaultFont());
	}
	
	boolean showVolume = false;
	/**
	 * Volume bars appear only while on is selected; showVolume also gates the volume keys in
	 * keyPressed.
	 */
	public void DrawSet() {
		Show_TextBG();
		this.m_g_BackGraphy.setColor(255, 255, 255);
		this.m_g_BackGraphy.setFont(fontLarge);
		this.m_g_BackGraphy.drawString("声音设置",
                	 						122, 79,
											Graphics.HCENTER | Graphics.TOP);
		this.Show_Set();
		this.DrawCmdButton(false, 2);
		this.DrawCmdButton(true, 0);
		if (setIndex == 0)	{
			showVolume = true;
		}
		else if (setIndex == 1)	{
			showVolume = false;
		}
		if (showVolume)		this.DrawVolume();
	}
	private Image m_img_Lost			= null;
	/**
	 * Two-row menu at y 165 and 190. The label image is drawn at 140, 25 pixels above the first
	 * row, so the rows show its second and third labels, the ones drawmenu shows for items 1 and
	 * 2. The selected row is repainted and the cursor moved to it.
	 */
	public void DrawLoseMenu( ) {
		m_g_BackGraphy.setClip(45, 165, 150, 50);
		m_g_BackGraphy.drawImage(m_img_MenuTextBack, 45, 165, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.drawImage(m_img_MenuTextBack, 45, 140, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.drawImage(m_img_MenuText, 45, 140, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.setClip(45, 165 + m_LoseMenuNum * 25, 150, 25);
		m_g_BackGraphy.drawImage(m_img_MenuTextBack, 45, 165 + m_LoseMenuNum * 25, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.drawImage(m_img_MenuText, 45, 140, 
				              Graphics.LEFT | Graphics.TOP); 
		m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
		setMousePosition(45 + m_img_MenuTextBack.getWidth() / 2, 165 + m_LoseMenuNum * 25 + 12);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	//
	//	Drawing Information
	//
	int counterFlash = 0;
	/**
	 * Spark effect: position, countdown and kind. counterFlash below 0 turns it off; kind 1 is the
	 * only one drawn.
	 */
	int m_Flash_x = 0 - 20, m_Flash_y = 0 - 20, m_Flash_state = -1;
	int m_Flash_size = 12;
	/**
	 * Cursor saved when the in-game menu opens and restored by its first item.
	 */
	int m_i_mouse_x0 = 0;
	int m_i_mouse_y0 = 0;
	Image m_img_Flash			= null;
	boolean m_b_Over = false;
	
	/**
	 * Draws one 12-pixel frame of the spark strip; frame selects the column.
	 */
	public void DrawFlash(int x, int y, int frame) {
		m_g_BackGraphy.setClip(x, y, m_Flash_size, m_Flash_size);
		m_g_BackGraphy.drawImage(m_img_Flash, x - m_Flash_size * frame, y, 
				              Graphics.LEFT | Graphics.TOP);
		m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
	}
	/**
	 * Runs the spark countdown one step per call. From 20, counts 20..11 give five two-frame
	 * stages with sparks drifting downward, 10..0 draw nothing, and below 0 the kind resets to -1.
	 */
	public void DrawFlash() {
		if (counterFlash < 0) {
			m_Flash_state = -1;
			return;
		}
		
		switch(m_Flash_state) {
		case 1:
			if (counterFlash > 18) {
				DrawFlash(m_Flash_x					, m_Flash_y		, 1);
				DrawFlash(m_Flash_x + m_Flash_size	, m_Flash_y + 6	, 3);
				DrawFlash(m_Flash_x - 4				, m_Flash_y + 8	, 0);
				DrawFlash(m_Flash_x + 25 - m_Flash_size, m_Flash_y, 0);
				DrawFlash(m_Flash_x + 25 - m_Flash_size + 4, m_Flash_y + 8, 1);
			} else if (counterFlash > 16) {
				DrawFlash(m_Flash_x					, m_Flash_y + 6	, 0);
				DrawFlash(m_Flash_x + m_Flash_size + 2	, m_Flash_y + 10, 2);
				DrawFlash(m_Flash_x - 4				, m_Flash_y + 14, 1);
				DrawFlash(m_Flash_x + 25 - m_Flash_size, m_Flash_y + 6, 1);
				DrawFlash(m_Flash_x + 25 - m_Flash_size + 4, m_Flash_y + 14, 0);
			} else if (counterFlash > 14) {
				DrawFlash(m_Flash_x					, m_Flash_y + 8	, 3);
				DrawFlash(m_Flash_x - 4				, m_Flash_y + 14, 0);
				DrawFlash(m_Flash_x + 25 - m_Flash_size + 4, m_Flash_y + 14, 1);
			} else if (counterFlash > 12) {
				DrawFlash(m_Flash_x - 4				, m_Flash_y + 16, 3);
				DrawFlash(m_Flash_x + 25 - m_Flash_size + 4, m_Flash_y + 16, 2);
			} else if (counterFlash > 10) {
				DrawFlash(m_Flash_x - 4				, m_Flash_y + 20, 2);
				DrawFlash(m_Flash_x + 25 - m_Flash_size + 4, m_Flash_y + 20, 3);
			}
			break;
		}
		counterFlash--;
	}
	
	public void resetFlash(int x, int y, int counter) {
		m_Flash_x = x;
		m_Flash_y = y;
		counterFlash = counter;
	}
	
	public void startFlash_SelectBall(int x, int y) {
		// A 20-step spark at the given point.
		resetFlash(x, y, 20);
		m_Flash_state = 1;
	}
	
	/**
	 * Leaderboard columns: rank near x 18, names centred on 118, scores right-aligned 18 pixels
	 * from the right edge; rows 25 pixels apart.
	 */
	int h    	= 25;
	int x0 = 18; // 名次列
	int x1 = x0 + (98 + 2); // 姓名列
	int x2 = getWidth() - x0; // 得分列
	
	/**
	 * Name area runs from the rank column plus two wide characters and 4 pixels to the score
	 * column minus the same; wider names scroll.
	 */
	int m_i_NameX0 = x0 + Data.m_font_Large.charWidth('哈') * 2 + 4;
	/**
	 * Current x of each scrolling name, one per leaderboard row, reset to x1 when the rank query
	 * starts.
	 */
	int[] m_i_TextPos = {x1, x1, x1, x1, x1};
	int m_i_NameW0 = x2 - Data.m_font_Large.charWidth('哈') * 2 - 4 - m_i_NameX0;
	
	/**
	 * 滚动显示过长的名字
	 */
	void DrawRollString( int i, String sText, int iPosY, int anchor) {
		// Clipped to the name area, the name moves 3 pixels left per call and jumps back to x1
		// once its right end has passed the area's left edge.
		m_g_BackGraphy.setClip(m_i_NameX0, iPosY, m_i_NameW0, h);
		drawStr(sText, m_i_TextPos[i], iPosY, anchor);
		m_i_TextPos[i] = m_i_TextPos[i] < m_i_NameX0 - Data.m_font_Large.stringWidth(sText) ? x1 : m_i_TextPos[ i ] - 3;
		m_g_BackGraphy.setClip(0, 0, screenwidth, screenheight);
	}
	/**
	 * Draws the headers, then one row per rank entry: number, name centred or scrolling, score.
	 * Scrolling names use m_i_TextPos[i], which has five slots.
	 */
	public void Show_Top5() {
		m_g_BackGraphy.setFont(fontLarge);
		int y0 = 70;
		drawStr("名次", x0 + 14, y0, Graphics.HCENTER | Graphics.TOP);
		drawStr("姓名", x1, y0, Graphics.HCENTER | Graphics.TOP);
		drawStr("得分", x2, y0, Graphics.RIGHT | Graphics.TOP);
		y0 += 30;
		for (int i = 0; i < rank.length; i++) {
			drawStr(i + 1 + "", x0 + 14, y0, Graphics.HCENTER | Graphics.TOP);
			if (Data.m_font_Large.stringWidth(rank[i]._username) <= m_i_NameW0) {
				drawStr(rank[i]._username, x1, y0, Graphics.HCENTER | Graphics.TOP);
			} else
				DrawRollString(i , rank[i]._username, y0, Graphics.LEFT | Graphics.TOP);
			drawStr(rank[i]._score + "", x2, y0, Graphics.RIGHT | Graphics.TOP);
			y0 += h;
		}
		this.DrawCmdButton(false, 2);
	}
	
	/**
	 * Grey shadow one pixel right and down, then yellow text.
	 */
	public void drawStr(String str, int x, int y, int anchor) {
		m_g_BackGraphy.setColor(0x808080);
		m_g_BackGraphy.drawString( str, x + 1, y + 1, anchor);		
		m_g_BackGraphy.setColor(0xf2f929);
		m_g_BackGraphy.drawString( str, x, y, anchor);
	}
	/**
	 * Five bars of growing height, 10 to 50 pixels with bottoms at y 200; volume / 20, clamped to
	 * 0..5, of them are filled. Volume 60 fills three and outlines two.
	 */
	private void DrawVolume() {
		m_g_BackGraphy.setColor(5, 200, 240);
		int iTemp = Rms.m_i_Volume / 20;
		if (iTemp < 0) {
			iTemp = 0;
		} else if (iTemp > 5) {
			iTemp = 5;
		}
		for (int i = 1; i <= iTemp; i++) {
			m_g_BackGraphy.fillRect(70 + 15 * i, 200 - 10 * i, 8, 10 * i);
		}
		for (int i = iTemp + 1; i <= 5; i++) {
			m_g_BackGraphy.drawRect(70 + 15 * i, 200 - 10 * i, 8, 10 * i);
		}
	}

	/**
	 * 0 plays the select sound, 1 the hit sound, at the stored volume; nothing plays while sound
	 * is off.
	 */
	public void playSound(int i) {
		if(soundOn) {
			if (i == 0)		m_wav_Select.Play(1, Rms.m_i_Volume);
			else if (i == 1)m_wav_Hit.Play(1, Rms.m_i_Volume);	
		}
	}
	
	private void initPlayer() {
		// Both Sound objects are created even with sound off; the wave data is loaded only if
		// sound was saved on, and setIndex starts on the saved choice. Errors are swallowed.
		try {
			m_wav_Select = new Sound();
			m_wav_Hit = new Sound();
			if (Rms.m_b_SoundOn) {
				m_wav_Select.CreateWAV("/ralvanex/select.wav", false);
				m_wav_Hit.CreateWAV("/ralvanex/hit.wav", false);
				m_wav_Select.SetVolume(Rms.m_i_Volume);
				m_wav_Hit.SetVolume(Rms.m_i_Volume);
				setIndex = 0;
			} else {
				setIndex = 1;
			}
		} catch (Exception e) {
		}
	}
	
	private void openMusic() {
		// Loads both waves when sound is switched on, creating the objects if missing.
		try {
			if (m_wav_Select == null) m_wav_Select = new Sound();
			if (m_wav_Hit == null) m_wav_Hit = new Sound();
			m_wav_Select.CreateWAV("/ralvanex/select.wav", false);
			m_wav_Hit.CreateWAV("/ralvanex/hit.wav", false);
		} catch (Exception e) {
		}
	}
	////////////////////////////////////////////////////////////////////////////////
	//
	//	游戏参数
	//
	S_PANE		m_MovePrevPan = new S_PANE();
	
	/**
	 * The board, indexed [row][column].
	 */
	S_PANE[][] m_Pane  =		new S_PANE[PANE_COUNT_RAWS][PANE_COUNT_COLUMNS];
	
	/**
	 * Rules of the current tier, shared by dealing, line checks, scoring and drawing.
	 */
	S_GAME_SETTING 	m_Setting = new S_GAME_SETTING();
	
	Random		random = new Random();
	
	/**
	 * m_i_CurrBKIndex is the tier, score / 50; iCurrSeleRaw and iCurrSeleColumn the selected ball,
	 * -1 after NewGame; m_i_DestRaw and m_i_DestColumn the move target; m_i_MinMoveCount the
	 * shortest path length found.
	 */
	int		m_i_CurrBKIndex, m_i_BallCount,
			iCurrSeleRaw, iCurrSeleColumn,
			m_i_DestRaw, m_i_DestColumn, m_i_MinMoveCount;
			/**
			 * Path-search distances first, then path marks followed by the moving ball.
			 */
			int[][] m_i_PaneTemp = new int[PANE_COUNT_RAWS][PANE_COUNT_COLUMNS];
			
	//	The count of emerging balls
	int		m_i_EmergingCount;			
	/**
	 * Pending ball positions; the first m_i_EmergingCount entries are valid, and all five are
	 * written by SaveGame.
	 */
	int[]	m_i_EmergingRaw = new int[5],
			m_i_EmergingColumn = new int[5];
	/**
	 * Set after a pass that cleared a line, so the next pass of ProcessAfterMove does not fix
	 * pending balls and clears it instead.
	 */
	boolean	bRemovedLastTime = false;	
	int		m_i_Score;
	/**
	 * Where SetRandomBall put its last ball.
	 */
	int		RandomBall_raw, RandomBall_column;	
	int		m_GameState;
	/**
	 * 0 playing, 1 in-game menu open; 2 is handled only by pointerPressed.
	 */
	int     m_PlayingState;
	/**
	 * Game state to return to when settings was opened from the game.
	 */
	int m_GameStateLast;
	/**
	 * Highlighted in-game menu item 0..3.
	 */
	int m_MenuNum;
	/**
	 * Lose menu choice: 0 new game, 1 save and return to the cover.
	 */
	int m_LoseMenuNum;
	/**
	 * True while the lose menu is visible; keys and touches in LOST are ignored otherwise.
	 */
	boolean m_bShowLoseMenu;
	/**
	 * Raw codes handled as soft keys: -7 right (back, cancel) and -6 left (menu, confirm).
	 */
	final static int RightKey = -7;
	final static int LeftKey  = -6;
	Font fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	Font fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	
	String name;//用户名
	/**
	 * MIDlet-Version, read in the constructor.
	 */
	static String version;
}
