/*
 * Computes the two base corners of an arrowhead on the line from (x1,y1) to (x2,y2). It steps d1
 * back from the target and sets a1,b1 and a2,b2 d/2 either side, at right angles to the line.
 */
package JavaUtils.util;

public class TwoPoints
{
   public int a1,b1,a2,b2;

   public TwoPoints(int x1, int y1, int x2, int y2,int d) // returns two points
   {
   	this(x1,y1,x2,y2,0,d);
   }
   public TwoPoints(int x1, int y1, int x2, int y2, int d1,int d)
   {
      calculate(x1,y1,x2,y2,d1,d);
   }
   public TwoPoints()
   {
      a1=0;
      b1=0;
      a2=0;
      b2=0;
   }
   public void calculate(int x1, int y1, int x2, int y2,int d) // returns two points
   {
   	   	calculate(x1,y1,x2,y2,0,d);
   }
   public void calculate(int x1, int y1, int x2, int y2, int d1,int d)
   {
      double dx = x2-x1;
      double dy = y2-y1;
      // atan only gives -90..90 degrees, so the dx sign test below picks which way to step back.
      double deg = java.lang.Math.atan(dy/dx);
      double xt = d1*java.lang.Math.cos(deg); // arrow distances from target
      double yt = d1*java.lang.Math.sin(deg);
      double x0,y0;
      if(dx>=0)
      {
         x0 = x2-xt;
         y0 = y2-yt;
      }
      else
      {
         x0 = x2+xt;
         y0 = y2+yt;
      }
      // d/2 is integer division, so d=5 gives offsets of 2.
      xt = (d/2)*java.lang.Math.sin(deg);
      yt = (d/2)*java.lang.Math.cos(deg);

      a1 = (int)java.lang.Math.round(x0+xt);
      b1 = (int)java.lang.Math.round(y0-yt);
      a2 = (int)java.lang.Math.round(x0-xt);
      b2 = (int)java.lang.Math.round(y0+yt);

 // coordinate geom with arrow sidelength d,
      // its width d, and midpoint coordinates x0,y0.
   }

}
