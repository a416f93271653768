/*
 * Axis-aligned rectangle kept as four corner points, all derived from a top-left corner plus width
 * and height.
 */
package ralvanex;

class TRect
{
	TPoint iBr = new TPoint(0,0);
	TPoint iTl = new TPoint(0,0);
	TPoint iTr = new TPoint(0,0);
	TPoint iBl = new TPoint(0,0);

	TRect(int x,int y,int width,int height)
	{
                iTl.iX = x;
		iTl.iY = y;
		// The bottom-right corner is offset by the size, e.g. x=2, width=3 gives iBr.iX=5.
		iBr.iX = x + width;
		iBr.iY = y + height;
	    iTr.iX = iBr.iX;
		iTr.iY = iTl.iY;
		iBl.iX = iTl.iX;
		iBl.iY = iBr.iY;
	}

	/**
	 * Copies the coordinates into this rectangle's own points, so the two rectangles never share
	 * TPoint objects.
	 */
	void equal(TRect in)
	{

    		iBr.iX=in.iBr.iX;
		iBr.iY=in.iBr.iY;
		iTl.iX=in.iTl.iX;
		iTl.iY=in.iTl.iY;
		iTr.iX=in.iTr.iX;
		iTr.iY=in.iTr.iY;
		iBl.iX=in.iBl.iX;
		iBl.iY=in.iBl.iY;
	}

	int Width()
	{
		return iTr.iX-iTl.iX;
	}

	int Height()
	{
		return iBl.iY-iTl.iY;
	}

}
