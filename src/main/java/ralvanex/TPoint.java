/*
 * Mutable integer point; SetXY overwrites both coordinates in one call.
 */
package ralvanex;

class TPoint
{
	int iX;
	int iY;

	TPoint(int x,int y)
	{
		iX=x;
		iY=y;
	}

	void SetXY(int x,int y)
	{
		iX=x;
		iY=y;
	}
}
