/*
 * Builds and draws a smooth arc that joins two sides, each given as an end point with a direction.
 * Recalc finds where the two side lines cross and makes both ends equally far from that crossing
 * in CalcNewAB. It then finds the circle that touches both sides, with its radius and sampling
 * step, and RecalcIntersects samples the arc from both ends into two point arrays that Draw joins
 * into polylines. Reconstruct, ParseReconstruct and Move refresh the ends from the base elements
 * at pos1 and pos2; of these three, only Move reruns Recalc afterwards.
 */
package fenveNex.figed;

import java.awt.Graphics;

///////////////////////////
// Класс дугового кривизны
///////////////////////////

class ksCurve
{
   /**
    * x3,y3 and x4,y4 start as x1,y1 and x2,y2, but CalcNewAB slides the nearer one outward so that
    * both sit at the same distance from the crossing xi,yi.
    */
   protected double x1,y1,x2,y2,x3,y3,x4,y4;     // Координаты концов
   /**
    * Recalc normalizes these to unit length and flips them so that each points from its end toward
    * the crossing.
    */
   protected double xp1,yp1,xp2,yp2;             // Координаты "продолжающих" точек
   /**
    * -1000 in both marks parallel sides, and Draw tests it to skip the arc.
    */
   protected double xi,yi;     // Точка пересечения продолженных 1 и 2 сторон
   protected double xc,yc;       // Центр кривизны
   protected double r;           // Радиус кривизны
   protected feTangent fe1,fe2,fep1,fep2;   // fe1,fe2-опорные fe
   protected double pos1,pos2;   // Параметры положения точек на опорных fe

   /**
    * S is the wanted chord length. CalcNewAB sets n to the number of such chords around a whole
    * circle of radius r, and s to the exact chord length for n equal chords.
    */
   protected double S=10;       // Интервал между опорными точкамки построения
   protected int n;          // Число точек построения
   protected double s;        // Фактическое расстояние между точками
   /**
    * With kr below 1, RecalcIntersects pushes each sampled point away from the chord by rat times
    * its distance to it; kr equal to 1 keeps the plain circle points.
    */
   protected double kr=5.0/6; // Коэффициент сжатия;
   protected double rat;      // Фактическое соотношение для сжатия
   /**
    * Samples walking from the x3 end and from the x4 end; each array has n/4+1 slots, of which
    * indices 0 through nbPoints are filled.
    */
   protected double xp3[],yp3[],xp4[],yp4[];   // Массивы "сжатых" концов
   /**
    * Last filled index in each point array, which is also the number of segments drawn per side.
    */
   protected int nbPoints;
   protected boolean IsReconstructed;
   /**
    * Screen position of the first end, set by Draw.
    */
   protected int xlbl,ylbl;

   ///////////////
   // Конструктор
   ///////////////

   public ksCurve()
   {
      // Leaves the curve without base elements, with -1000 marking unset end and direction
      // coordinates.
      IsReconstructed=true;

      x1=-1000;
      y1=-1000;
      x2=-1000;
      y2=-1000;
      xp1=-1000;
      yp1=-1000;
      xp2=-1000;
      yp2=-1000;

      fe1=null;
      fe2=null;
   }

   public ksCurve(feTangent f1,feTangent f2)
   {
      // Takes each end point and direction from its tangent element and computes the arc at once,
      // so both elements must be non-null.
      IsReconstructed=true;

      fe1=f1;
      fe2=f2;

      x1=fe1.GetX1();
      y1=fe1.GetY1();
      x2=fe2.GetX1();
      y2=fe2.GetY1();

      xp1=fe1.GetXP();
      yp1=fe1.GetYP();
      xp2=fe2.GetXP();
      yp2=fe2.GetYP();

      Recalc();
   }

   ///////////////
   // Copy to:
   ///////////////

   public ksCurve getClone()
   {
      // Copies the geometry, directions, radius and base positions into a new curve that shares
      // the same base element objects; n, s, rat, nbPoints and the point arrays keep their
      // defaults.
      ksCurve tc=new ksCurve();

      tc.x1=x1;
      tc.y1=y1;
      tc.x2=x2;
      tc.y2=y2;
      tc.x3=x3;
      tc.y3=y3;
      tc.x4=x4;
      tc.y4=y4;
      tc.xi=xi;
      tc.yi=yi;
      tc.xc=xc;
      tc.yc=yc;
      tc.xp1=xp1;
      tc.yp1=yp1;
      tc.xp2=xp2;
      tc.yp2=yp2;

      tc.fe1=fe1;
      tc.fe2=fe2;
      tc.fep1=fep1;
      tc.fep2=fep2;
      tc.pos1=pos1;
      tc.pos2=pos2;

      tc.r=r;

      return tc;
   }

   //////////////////////////////////////////////////
   // RecalcCurve:
   // Вычисляет координаты концов дуги по следующим
   // данным:
   //   x1,y1,x2,y2 - координаты концов
   //   xp1,yp1,xp2,yp2 - координаты продолжающей
   //                    точки на 1-й и 2-й сторонах
   //////////////////////////////////////////////////

   public void Recalc()
   {
      // Нормировка
      double d=Math.sqrt(xp1*xp1+yp1*yp1);
      // A zero direction vector would give a zero length here, and the division below would then
      // produce NaN coordinates.
      double d2=Math.sqrt(xp2*xp2+yp2*yp2);

      xp1/=d;yp1/=d;xp2/=d2;yp2/=d2;

      // Вычисление точки пересечения
      d=xp2*yp1-xp1*yp2;
      // Since the directions are unit vectors, d is the sine of the angle between the sides, so
      // this tests for nearly parallel sides whatever the original vector lengths were.
      if (Math.abs(d)>1e-13)
      {
         // Solves x1+t*xp1 = x2+u*xp2 (and the same for y) by Cramer's rule to get the crossing of
         // the two side lines.
         xi=((y2-y1)*xp1*xp2-x2*xp1*yp2+x1*xp2*yp1)/d;
         yi=((x1-x2)*yp1*yp2-y1*xp1*yp2+y2*xp2*yp1)/d;
      }
      else
      {
         FigBase.PD("RECALC: D==0!!!!!!!!!!!");

         // Parallel sides have no crossing: xi,yi get the -1000 marker and the arc points keep
         // their earlier values.
         xi=-1000;
         yi=-1000;
         return;
      }

      // Исправлеине продолжающих точек
      if (
         (xp1>0 && xi-x1<0) ||
         (xp1<0 && xi-x1>0) ||
         (yp1>0 && yi-y1<0) ||
         (yp1<0 && yi-y1>0))
      {
         // A direction whose x or y sign disagrees with the offset toward the crossing is
         // reversed. For example, x1=0, xi=5 and xp1=-1 turns xp1 into 1.
         xp1=-xp1;yp1=-yp1;
      }
      if (
         (xp2>0 && xi-x2<0) ||
         (xp2<0 && xi-x2>0) ||
         (yp2>0 && yi-y2<0) ||
         (yp2<0 && yi-y2>0))
      {
         xp2=-xp2;yp2=-yp2;
      }

      // Вычисление новых а и b
      CalcNewAB();

      // Вычисление точек пересечения перпендикуляров
      RecalcIntersects();
   }

   //////////////////////////////////////////////////
   // CalcNewAB:
   // Вычисление нового расстояния для уменьшаемого
   // отрезка ("А") и нового центра кривизны.
   //////////////////////////////////////////////////

   private void CalcNewAB()
   {
      // Squared distances from each end to the crossing; d3 is the ratio of the real distances.
      // For example, distances 3 and 6 give d=9, d2=36 and d3=2.
      double d=(x1-xi)*(x1-xi)+(y1-yi)*(y1-yi);
      double d2=(x2-xi)*(x2-xi)+(y2-yi)*(y2-yi);
      double d3=Math.sqrt(d2/d);
      // The nearer end slides outward along its side until it is as far from the crossing as the
      // other end; with distances 3 and 6, x3 moves out to distance 6 and x4 stays at x2. The
      // moved end gets a new tangent element, while the other end keeps its base element.
      if (d<d2)
      {
         x3=xi+d3*(x1-xi);
         y3=yi+d3*(y1-yi);

         x4=x2;
         y4=y2;

         fep1=new feTangent(x3,y3,xp1,yp1);
         fep2=fe2;
      }
      else
      {
         // Here the second end is the nearer one, so the ratio is inverted to scale it up.
         d3=1/d3;

         x3=x1;
         y3=y1;

         x4=xi+d3*(x2-xi);
         y4=yi+d3*(y2-yi);

         fep1=fe1;
         fep2=new feTangent(x4,y4,xp2,yp2);
      }

      // Нахождение центра кривизны

      d2=xp2*yp1-xp1*yp2;
      // The center is where the normals at x3 and x4 cross, which makes the circle touch both
      // sides at those points.
      xc=((y4-y3)*yp1*yp2+x4*yp1*xp2-x3*yp2*xp1)/d2;
      yc=((x3-x4)*xp1*xp2+y3*yp1*xp2-y4*yp2*xp1)/d2;

      // Вычисление радиуса кривизны
      r=Math.sqrt((xc-x3)*(xc-x3)+(yc-y3)*(yc-y3));

      // Each chord of length S spans an angle of 2*asin(S/2r), so n = PI/asin(S/2r), truncated.
      // For r=100 and S=10 this gives n=62 and s=2*100*sin(PI/62), about 10.13; r must exceed S/2
      // for asin to be defined.
      n=(int)(Math.PI/Math.asin(S/2.0/r));
      s=2.0*r*Math.sin(Math.PI/(double)n);

      // Each end gets a quarter circle of samples, and RecalcIntersects stops by index n/4.
      xp3=new double[n/4+1];
      yp3=new double[n/4+1];
      xp4=new double[n/4+1];
      yp4=new double[n/4+1];

      // Вычисление соотношения для уменьшения

      d=Math.sqrt((xc-xi)*(xc-xi)+(yc-yi)*(yc-yi))-r;
      // d is the gap from the crossing to the circle along the line to the center. Because x3 and
      // x4 are equally far from the crossing, the root is the distance from the crossing to the
      // chord midpoint, so subtracting d leaves the arc's height above its chord.
      d2=Math.sqrt((x3-xi)*(x3-xi)+(y3-yi)*(y3-yi)-(x3-x4)*(x3-x4)/4.0-(y3-y4)*(y3-y4)/4.0)-d;

      // With kr=5/6, rat is one sixth of d divided by that arc height.
      rat=(1.0-kr)*d/d2;
   }

   //////////////////////////////////////////////////
   // RecalcIntersects:
   // Расчет точек пересечения перпендикуляров к 3-й
   // стороне с параллельными ей 1-й и 2-й сторон.
   //////////////////////////////////////////////////

   private void RecalcIntersects()
   {
      double xa=0,ya=0,xb=0,yb=0,a1=0,b1=0,a2=0, xt1,xt2,yt1,yt2;

      int i;

      // Writes chord x3-x4 as y=b1*x+a2 with a1=1 when the chord is not vertical. A vertical chord
      // gets a1=0, b1=1, a2=-x3, and coincident ends leave all three at zero.
      if (x3!=x4)
      {
         a1=1;
         b1=(y3-y4)/(x3-x4);
         a2=y3-b1*x3;
      }
      else
         if (y4!=y3)
         {
            a1=(x4-x3)/(y4-y3);
            b1=1;
            a2=a1*y3-x3;
         }

      // xh,yh and xt,yt are the current samples walking from x3 and from x4; cx,cy and ct,ct2 are
      // the uncompressed walkers on the circle's inscribed polygon.
      double xh=x3,yh=y3,xt=x4,yt=y4,cx=x3,cy=y3,ct=x4,ct2=y4;

      double teta=2*Math.PI/(double)n;
      // The sign of the cross product of the offsets from the crossing picks the turn direction
      // for the x3 walker; the x4 walker turns the other way, so the two meet in the middle.
      if ((x3-xi)*(y4-yi) > (x4-xi)*(y3-yi)) teta=-teta;

      double tex1,tey1,tex2,tey2;

      tex1=xp1;tey1=yp1;tex2=xp2;tey2=yp2;

      boolean brk=false;
      i=0;

      do
      {
         // Вычисление вершин треугольника
         if (x3!=x4 && xh!=xi)
         {
            // Finds where the ray from the crossing through xh,yh meets the chord line x3-x4; the
            // else branches handle a vertical chord or a vertical ray.
            xa=(yi-y3+x3*(y4-y3)/(x4-x3)-xi*(yh-yi)/(xh-xi))/((y4-y3)/(x4-x3)-(yh-yi)/(xh-xi));
            ya=(y4-y3)/(x4-x3)*(xa-x3)+y3;
         }
         else
            if (x3==x4 && xh!=xi)
            {
               xa=x3;
               ya=(yh-yi)/(xh-xi)*(xa-xi)+yi;
            }
            else
               if (x3!=x4 && xh==xi)
               {
                  xa=xi;
                  ya=(y4-y3)/(x4-x3)*(xa-x3)+y3;
               }

         if (x1!=x2 && xh!=xi)
         {
            // Same ray, tested against the line through the original ends x1-x2.
            xb=(yi-y1+x1*(y2-y1)/(x2-x1)-xi*(yh-yi)/(xh-xi))/((y2-y1)/(x2-x1)-(yh-yi)/(xh-xi));
            yb=(y2-y1)/(x2-x1)*(xa-x1)+y1;
         }
         else
            if (x1==x2 && xh!=xi)
            {
               xb=x1;
               yb=(yh-yi)/(xh-xi)*(xa-xi)+yi;
            }
            else
               if (x1!=x2 && xh==xi)
               {
                  xb=xi;
                  yb=(y2-y1)/(x2-x1)*(xa-x1)+y1;
               }

         double d;

         // d is how far out the x1-x2 line lies along the ray compared with the x3-x4 chord.
         // Scaling the sample by d maps it from the moved ends back onto the original ones; the y
         // ratio is used when the ray is vertical.
         if (xa!=xi)
            d=(xb-xi)/(xa-xi);
         else
            d=(yb-yi)/(ya-yi);

         xp3[i]=xi+d*(xh-xi);
         yp3[i]=yi+d*(yh-yi);

         // То же для 4-й точки
         if (x3!=x4 && xt!=xi)
         {
            // Same mapping for the sample walking from x4.
            xa=(yi-y3+x3*(y4-y3)/(x4-x3)-xi*(yt-yi)/(xt-xi))/((y4-y3)/(x4-x3)-(yt-yi)/(xt-xi));
            ya=(y4-y3)/(x4-x3)*(xa-x3)+y3;
         }
         else
            if (x3==x4 && xt!=xi)
            {
               xa=x3;
               ya=(yt-yi)/(xt-xi)*(xa-xi)+yi;
            }
            else
               if (x3!=x4 && xt==xi)
               {
                  xa=xi;
                  ya=(y4-y3)/(x4-x3)*(xa-x3)+y3;
               }

         if (x1!=x2 && xt!=xi)
         {
            xb=(yi-y1+x1*(y2-y1)/(x2-x1)-xi*(yt-yi)/(xt-xi))/((y2-y1)/(x2-x1)-(yt-yi)/(xt-xi));
            yb=(y2-y1)/(x2-x1)*(xa-x1)+y1;
         }
         else
            if (x1==x2 && xt!=xi)
            {
               xb=x1;
               yb=(yt-yi)/(xt-xi)*(xa-xi)+yi;
            }
            else
               if (x1!=x2 && xt==xi)
               {
                  xb=xi;
                  yb=(y2-y1)/(x2-x1)*(xa-x1)+y1;
               }

         double d2;

         if (xa!=xi)
            d2=(xb-xi)/(xa-xi);
         else
            d2=(yb-yi)/(ya-yi);

         xp4[i]=xi+d2*(xt-xi);
         yp4[i]=yi+d2*(yt-yi);

         // Вычисление положения следующей пары точек
         if (i>=n/4 || Math.sqrt((xh-xt)*(xh-xt)+(yh-yt)*(yh-yt))<s)
         {
            // Stops after a quarter circle or once the walkers are closer than one chord. The
            // break comes before i++, so nbPoints ends up as the last filled index.
            break;
         }

         // Вычисоение новых продолжающих точек.
         xt1=tex1*Math.cos(teta)-tey1*Math.sin(teta);
         yt1=tex1*Math.sin(teta)+tey1*Math.cos(teta);
         xt2=tex2*Math.cos(-teta)-tey2*Math.sin(-teta);
         yt2=tex2*Math.sin(-teta)+tey2*Math.cos(-teta);

         tex1=xt1;tey1=yt1;tex2=xt2;tey2=yt2;

         // Each direction turns by one chord angle, the two in opposite ways, and each walker
         // steps one chord length s along its direction.
         cx+=s*tex1;cy+=s*tey1;ct+=s*tex2;ct2+=s*tey2;
         // With kr exactly 1 the walkers are used as they are; otherwise each one is pushed
         // outward first.
         if (kr==1)
         {
            xh=cx;
            yh=cy;
            xt=ct;
            yt=ct2;
         }
         else
         {
            // Пересечение луча из (xi,yi) с 3-й стороной
            double slope,icpt,xm,ym;

            // xm,ym is where the ray from the crossing through the walker meets the chord; the
            // else branches cover a vertical chord and a vertical ray.
            if (cx!=xi)
            {
               slope=(cy-yi)/(cx-xi);
               icpt=yi-slope*xi;

               if (a1==1 && slope!=b1)
               {
                  xm=(a2-icpt)/(slope-b1);
                  ym=b1*xm+a2;
               }
               else
               {
                  xm=x3;
                  ym=slope*xm+icpt;
               }
            }
            else
            {
               xm=xi;
               ym=b1*xm+a2;
            }

            // Moves the point along the ray, away from the chord, by rat times its distance from
            // the chord.
            xh=cx-rat*(xm-cx);
            yh=cy-rat*(ym-cy);

            if (ct!=xi)
            {
               slope=(ct2-yi)/(ct-xi);
               icpt=yi-slope*xi;

               if (a1==1 && slope!=b1)
               {
                  xm=(a2-icpt)/(slope-b1);
                  ym=b1*xm+a2;
               }
               else
               {
                  xm=x3;
                  ym=slope*xm+icpt;
               }
            }
            else
            {
               xm=xi;
               ym=b1*xm+a2;
            }

            xt=ct-rat*(xm-ct);
            yt=ct2-rat*(ym-ct2);
         }

         i++;
      }
      while (!brk);

      nbPoints=i;
   }

   /////////////////////////////////////////////
   // ReplaceReferences
   // Замены ссылки в наборе на параметр
   // (используется в FigBase)
   /////////////////////////////////////////////

   public void ReplaceReferences(fe old,fe nw)
   {
      // Matches by identity, and nw must be a feTangent or the cast throws ClassCastException;
      // pos1 and pos2 are left unchanged.
      if (fe1==old)
         fe1=(feTangent)nw;

      if (fe2==old)
         fe2=(feTangent)nw;
   }

   //////////////////////////////////////////////////
   // ParseReconstruct
   // Восстанавливает элемент, содержащий ссылки на
   // опорные элементы. (использует FigBase)
   //////////////////////////////////////////////////

   public void ParseReconstruct(ContainerFE p,int XRANGE,int YRANGE)
   {
      // Refreshes each end from its base at pos1 or pos2, rebuilding the base first if needed. -1
      // marks a still-unset coordinate, and only those get a random position when the base is
      // missing or fails; a failed base turns IsReconstructed false. The arc arrays are not
      // recomputed here.
      IsReconstructed=true;

      if (fe1!=null)
      {
         if (!fe1.GetIsReconstructed())
            fe1.ParseReconstruct(p,XRANGE,YRANGE);

         if (fe1.GetIsReconstructed())
         {
            fePoint fp=fe1.GetNewPoint(pos1);
            x1=fp.GetX();
            y1=fp.GetY();
         }
         else
         {
            FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe1)!!");

            if (x1==-1) x1=GetRandomPos(XRANGE);

            if (y1==-1) y1=GetRandomPos(YRANGE);

            IsReconstructed=false;
         }
      }
      else
      {
         if (x1==-1) x1=GetRandomPos(XRANGE);
         if (y1==-1) y1=GetRandomPos(YRANGE);
      }

      if (fe2!=null)
      {
         if (!fe2.GetIsReconstructed())
            fe2.ParseReconstruct(p,XRANGE,YRANGE);

         if (fe2.GetIsReconstructed())
         {
            fePoint fp=fe2.GetNewPoint(pos2);
            x2=fp.GetX();
            y2=fp.GetY();
         }
         else
         {
            FigBase.PrintlnDebug("feLine::ParseReconstruct: couldn't reconstruct (fe2)!!");

            if (x2==-1) x2=GetRandomPos(XRANGE);
            if (y2==-1) y2=GetRandomPos(YRANGE);

            IsReconstructed=false;
         }
      }
      else
      {
         if (x2==-1) x2=GetRandomPos(XRANGE);
         if (y2==-1) y2=GetRandomPos(YRANGE);
      }
   }

   // Geometrical Parameters "Get" Methods
   public final double GetX1()
   {
      return x1;
   }
   public final double GetY1()
   {
      return y1;
   }
   public final double GetX2()
   {
      return x2;
   }
   public final double GetY2()
   {
      return y2;
   }

   /////////////////////////////////////////////
   // ReplaceElement
   // Замены ссылки в наборе на параметр
   // (используется в FigBase)
   /////////////////////////////////////////////

   public void ReplaceElement(fe old,fe nw)
   {
      // Same identity swap and cast rule as ReplaceReferences.
      if (fe1==old)
         fe1=(feTangent)nw;

      if (fe2==old)
         fe2=(feTangent)nw;
   }

   /////////////////////////////////////////////
   // IsBasedOn
   // Анализирует зависимость fe от старого
   // элемента. (используется в FigBase)
   /////////////////////////////////////////////

   public boolean isBasedOn(fe ftest)
   {
      // Checks only direct dependency; a null ftest also matches when either base is null.
      if (ftest==fe1 || ftest==fe2) return true;
      else
         return false;
   }

   /////////////////////////////////////////////
   // isBasedFarOn
   // Анализирует зависимость fe от ftest, в том числе и
   // косвенно. (используется в FigBase)
   /////////////////////////////////////////////

   public boolean isBasedFarOn(fe ftest)
   {
      // Recurses into each non-null base, so it finds dependencies at any depth.
      if (isBasedOn(ftest)) return true;
      else
         if (fe1==null)
         {
            if (fe2==null)
               return false;

            else
               return fe2.isBasedFarOn(ftest);
         }
         else
            if (fe2==null)
               return fe1.isBasedFarOn(ftest);

            else
               if (fe1.isBasedFarOn(ftest) || fe2.isBasedFarOn(ftest))
                  return true;

               else
                  return false;
   }

   /////////////////////////////////////////////
   // isBasedOnNothing()
   // Возвращает true в том и только том случае, если
   // fe ни на чем не базируется.
   // (используется в FigBase)
   /////////////////////////////////////////////

   public boolean isBasedOnNothing()
   {
      if (fe1==null && fe2==null)
         return true;
      else
         return false;
   }

   //////////////////////////////////////////////
   // Reconstruct
   // Восстанавливает элемент, при чем,
   // если непосредственная зависимость не
   // соблюдена, то не учитывается.
   //////////////////////////////////////////////

   public void Reconstruct(ContainerFE p,int XRANGE,int YRANGE)
   {
      // Unlike ParseReconstruct, an end without a usable base always gets a fresh random position.
      IsReconstructed=true;

      if (fe1!=null)
      {
         if (!fe1.GetIsReconstructed())
            fe1.Reconstruct(p,XRANGE,YRANGE);

         if (fe1.GetIsReconstructed())
         {
            fePoint fp=fe1.GetNewPoint(pos1);
            x1=fp.GetX();
            y1=fp.GetY();
         }
         else
         {
            FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe1)!!");
            x1=GetRandomPos(XRANGE);
            y1=GetRandomPos(YRANGE);

            IsReconstructed=false;
         }
      }
      else
      {
         x1=GetRandomPos(XRANGE);
         y1=GetRandomPos(YRANGE);
      }

      if (fe2!=null)
      {
         if (!fe2.GetIsReconstructed())
            fe2.Reconstruct(p,XRANGE,YRANGE);

         if (fe2.GetIsReconstructed())
         {
            fePoint fp=fe2.GetNewPoint(pos2);
            x2=fp.GetX();
            y2=fp.GetY();
         }
         else
         {
            FigBase.PrintlnDebug("feLine::Reconstruct: couldn't reconstruct (fe2)!!");
            x2=GetRandomPos(XRANGE);
            y2=GetRandomPos(YRANGE);
            IsReconstructed=false;
         }
      }
      else
      {
         x2=GetRandomPos(XRANGE);
         y2=GetRandomPos(YRANGE);
      }
   }

   //////////////////////////////////////////////
   // Move
   // Перемещает элемент
   //////////////////////////////////////////////

   public void Move(ContainerFE p,int XRANGE,int YRANGE)
   {
      // An end whose base cannot be rebuilt keeps its old coordinates, and IsReconstructed stays
      // true. Recalc then rebuilds the arc from the updated ends.
      IsReconstructed=true;

      if (fe1!=null)
      {
         if (!fe1.GetIsReconstructed())
         {
            fe1.Move(p,XRANGE,YRANGE);
         }

         if (fe1.GetIsReconstructed())
         {
            fePoint fp=fe1.GetNewPoint(pos1);
            x1=fp.GetX();
            y1=fp.GetY();
         }
      }

      if (fe2!=null)
      {
         if (!fe2.GetIsReconstructed())
         {
            fe2.Move(p,XRANGE,YRANGE);
         }

         if (fe2.GetIsReconstructed())
         {
            fePoint fp=fe2.GetNewPoint(pos2);

            x2=fp.GetX();
            y2=fp.GetY();
         }
      }

      Recalc();
   }

   //////////////////////////////////////////////
   // Draw
   // Рисует кривую.
   //////////////////////////////////////////////

   public void Draw(FigEd panel,Graphics g, int metric)
   {
      Tl.calcAngle(x1,y1,x2,y2);

      // Skipped for parallel sides. Each side's samples are drawn as a polyline, and a last
      // segment joins the two final points where the halves meet.
      if (xi!=-1000 || yi!=-1000)
      {
         int i;

         for (i=0;i<=nbPoints-1;i++)
         {
            panel.drawLine(g,panel.drawX(xp3[i]),panel.drawY(yp3[i]),panel.drawX(xp3[i+1]),panel.drawY(yp3[i+1]));
            panel.drawLine(g,panel.drawX(xp4[i]),panel.drawY(yp4[i]),panel.drawX(xp4[i+1]),panel.drawY(yp4[i+1]));
         }

         panel.drawLine(g,panel.drawX(xp3[nbPoints]),panel.drawY(yp3[nbPoints]),panel.drawX(xp4[nbPoints]),panel.drawY(yp4[nbPoints]));
      }

      xlbl=panel.drawX(x1);
      ylbl=panel.drawY(y1);
   }

   ////////////////////////////////////////////////////
   // GetRandomPos
   // Возвращает случайную координату, более или менее
   // иммитирующую правдоподобный случай.
   ////////////////////////////////////////////////////

   public double GetRandomPos(int range)
   {
      return fe.GetRandomPos(range);
   }
}
