/*
 * Draws solid, dashed and dotted lines, dashed rectangles and a dashed ellipse onto an AWT
 * Graphics. drawLine and the int-argument drawDashLine compute geometry in one pass: a thickness
 * of 1 uses plain drawLine calls, and thicker lines are filled four-point polygons. The IntPoint
 * versions of drawDashLine and drawSmallDashLine instead step pixel by pixel with an integer error
 * term. They share the static fields below, which each call resets at its start, through the set*
 * helpers. setIncDec must run after the end points are stored, and setStandardWidth/setStandardGap
 * after angleDegrees. drawDashRectangle builds its sides from repeated IntPoint drawDashLine
 * calls.
 */
package sg.com.telmezo.reportwriter.util;

import java.awt.Graphics;

public final class DashedLineDrawer {
	
	/**
	 * Direction flags written by setIncDec; for each axis exactly one of inc/dec is true, and a
	 * zero difference counts as decreasing.
	 */
	private static boolean incX;
	private static boolean decX;
	private static boolean incY;
	private static boolean decY;
	/**
	 * Alternates on every step in drawSmallDashLine so that only every second pixel is plotted.
	 */
	private static boolean dashOn;
	private static int startX;
	private static int startY;
	private static int endX;
	private static int endY;
	/**
	 * Truncated angle of the line from the horizontal; its sign follows dy because asin keeps the
	 * sign of dy over the length.
	 */
	private static int angleDegrees;
	/**
	 * Absolute x and y extents; the larger one picks the stepping axis and bounds the step count.
	 */
	private static int deltaX;
	private static int deltaY;
	/**
	 * Start of the dash being built; after a gap it is moved to the current position so the next
	 * dash starts there.
	 */
	private static int runStartX;
	private static int runStartY;
	/**
	 * Stepping position; the width setters clamp it to endX/endY, the gap setters do not.
	 */
	private static int currentX;
	private static int currentY;
	/**
	 * Error term: for an x-major line, y moves only on steps where it is positive.
	 */
	private static int errorTerm;
	/**
	 * Dash and gap lengths picked from angleDegrees; a dash covers standardDashWidth - 1 steps and
	 * a gap standardDashGap - 1.
	 */
	private static int standardDashWidth;
	private static int standardDashGap;
	/**
	 * Steps taken along the major axis; the outer loops stop once it exceeds that axis's delta.
	 */
	private static int stepCount;
	
	/**
	 * Draws 12-degree arcs every 18 degrees, for theta = 1, 19, ..., 343, which is 20 arcs with
	 * 6-degree gaps. h holds the x span and is passed as the arc width; w holds the y span and is
	 * passed as the height.
	 */
	public static void drawDashEllipse(Graphics graph, IntPoint coord1, IntPoint coord2) {
	
		IntRectangle bbox = new IntRectangle(coord1, coord2);
		int x = coord1.x;
		int y = coord1.y;
		int w = coord2.y - coord1.y;
		int h = coord2.x - coord1.x;
		
		int theta = 1;
		int sweep = 12;
		int delta = 18;
		
		for (; theta <= 360; theta += delta) {
			graph.drawArc(x, y, h, w, theta, sweep);
		}
	}
		
	/**
	 * runSize is the drawn length of a dash and dashSize the gap after it, so one cycle is their
	 * sum. orientation is +1 when x grows toward the end point and -1 otherwise.
	 */
	public static void drawDashLine(Graphics graph, int x1, int y1, int x2, int y2, int thickness, int runSize, int dashSize) {
	
		int dashLength = runSize;
		int cycle = dashLength + dashSize;
		int orientation = (x2 > x1) ? 1 : -1;
		
		double xS = (double)x1;
		double xE = (double)x2;
		double yS = (double)y1;
		double yE = (double)y2;
		// atan only returns angles in (-pi/2, pi/2), so the direction found from slope always has
		// a non-negative x part; multiplying by orientation turns it toward x2.
		double slope = Math.atan( (yE - yS) / (xE - xS));
	
		if (thickness == 1) {
		
			int dx = Math.abs(x2 - x1);
			int dy = Math.abs(y2 - y1);
			// Truncated Euclidean length split into whole cycles plus a remainder. With length
			// 105, run 6 and gap 4 the cycle is 10, giving 10 dashes and a final 5-pixel segment
			// from 100 to 105. The remainder is drawn as one segment even when it is longer than a
			// dash.
			int p_length = (int) Math.sqrt( Math.pow((xE - xS),2) + Math.pow((yE - yS),2));
			int p_dash = p_length / cycle;
			int p_remainder = p_length % cycle;
			// Unit step along the line. From (10,10) to (0,20): slope = atan(-1) = -pi/4, so (iX,
			// iY) = (0.707, -0.707); times orientation -1 that is (-0.707, 0.707), which points
			// toward the end.
			double iX = Math.cos(slope);
			double iY = Math.sin(slope);
			
			// takes care of horizontal lines			
			if (dy == 0) {
				// Horizontal case: dash i runs from cycle*i to cycle*i + dashLength, measured from
				// x1 in the orientation direction.
				for (int i = 0; i < p_dash; i++) {
					graph.drawLine((cycle * i * orientation) + x1, y1, (cycle * i + dashLength) * orientation + x1, y1);
				}
				if (p_remainder > 0) {
					graph.drawLine((cycle * p_dash * orientation) + x1, y1, (cycle * p_dash + p_remainder) * orientation + x1, y1);
				}
				return;
			}
						
			// takes care of vertical lines
			if (dx == 0) {
				// Vertical case: offsets are added to y1 without a sign, so the dashes run toward
				// larger y.
				for (int i = 0; i < p_dash; i++) {
					graph.drawLine(x1, cycle * i + y1, x1, cycle * i + dashLength + y1);
				}
				if (p_remainder > 0) {
					graph.drawLine(x1, cycle * p_dash + y1, x1, cycle * p_dash + p_remainder + y1);
				}
				return;
			}
						
			for (int i = 0; i < p_dash; i++) {
				graph.drawLine( (int)(cycle * i * iX * orientation + xS), (int)(cycle * i * iY * orientation + yS), (int)( (cycle * i + dashLength) * iX * orientation + xS), (int)( (cycle * i + dashLength) * iY * orientation + yS));
			}
			if (p_remainder > 0) {
				graph.drawLine( (int)(cycle * p_dash * iX * orientation + xS), (int)(cycle * p_dash * iY * orientation + yS), (int)( (cycle * p_dash + p_remainder) * iX * orientation + xS), (int)( (cycle * p_dash + p_remainder) * iY * orientation + yS));
			}
			return;		
		}
		
		
		int deltaX = Math.abs(x2 - x1);		/* returns x component length of destination line */
		int deltaY = Math.abs(y2 - y1);		/* returns y component length of destination line */
			
		// Complement of the line angle, used below to split the thickness into x and y parts.
		double slope_perp = (Math.PI/2) - (slope);

		// deal with horizontal line drawing
		if (deltaY >= 0 && deltaY <= thickness) {
		
			// generate four points for rectangle			
			double ax = (double)x1;
			double ay = (double)y1;
			double bx = (double)x2;
			double by = (double)y2;
			
			double cx = (double)x1;
			double cy = (double)(y1 + thickness);
			double dx = (double)x2;
			double dy = (double)(y2 + thickness);

			int length = Math.abs((int) (bx - ax));
			int aX[] = null;
			int aY[] = null;
			int bX[] = null;
			int bY[] = null;
			// Dash count and remainder come from the x extent only.
			int p_dash = length / cycle;
			int p_remainder = length % cycle;
			double iXA = 1;
			double iYA = 0;
			double iXB = 1;	
			double iYB = 0;
			
			aX = new int[p_dash * 2];
			bX = new int[aX.length];
			aY = new int[aX.length];
			bY = new int[aX.length];
			
			// Slots i and i+1 hold the start and end of dash j. a is the edge at y1 and b the edge
			// thickness below it.
			for (int i = 0, j = 0; i < aX.length; i += 2, j++) {
				aX[i] = (int)(cycle * j * iXA * orientation + ax);
				aY[i] = (int)(cycle * j * iYA * orientation + ay);
				aX[i + 1] = (int)( (cycle * j + dashLength) * iXA * orientation + ax);
				aY[i + 1] = (int)( (cycle * j + dashLength) * iYA * orientation + ay);
					
				bX[i] = (int)(cycle * j * iXB * orientation + cx);
				bY[i] = (int)(cycle * j * iYB * orientation + cy);
				bX[i + 1] = (int)( (cycle * j + dashLength) * iXB * orientation + cx);
				bY[i + 1] = (int)( (cycle * j + dashLength) * iYB * orientation + cy);
			} 
		
			for (int i = 0; i < aX.length; i += 2) {
				// Vertices go a-start, a-end, b-end, b-start, so the polygon traces the
				// rectangle's outline without crossing itself.
				int xP[] = { aX[i], aX[i + 1], bX[i + 1], bX[i]}; 
				int yP[] = { aY[i], aY[i + 1], bY[i + 1], bY[i]}; 
				int points = 4;
				graph.fillPolygon(xP, yP, points);
			}
			
			if (p_remainder > 0) {
				
				int xP[] = { (int)(cycle * p_dash * iXA * orientation + ax), (int)( (cycle * p_dash + p_remainder) * iXA * orientation + ax), (int)( (cycle * p_dash + p_remainder) * iXB * orientation + cx), (int)(cycle * p_dash * iXB * orientation + cx)}; 
				
				int yP[] = { (int)(cycle * p_dash * iYA * orientation + ay), (int)( (cycle * p_dash + p_remainder) * iYA * orientation + ay), (int)( (cycle * p_dash + p_remainder) * iYB * orientation + cy), (int)(cycle * p_dash * iYB * orientation + cy)}; 
				
				int points = 4;
				graph.fillPolygon(xP, yP, points);
			}		
		
			return;	
		}
		
		// deal with vertical line drawing
		if (deltaX >= 0 && deltaX <= thickness) {
		
			double ax = (double)x1;
			double ay = (double)y1;
			double bx = (double)x2;
			double by = (double)y2;
			double cx;
			double dx;
			
			if (orientation == 1) {
				cx = (double)(x1 + thickness);
				dx = (double)(x2 + thickness);
			}
			else {
				cx = (double)(x1 - thickness);
				dx = (double)(x2 - thickness);
			}
			double cy = (double)y1;
			double dy = (double)y2;
			// Length comes from the y extent, and the dashes run toward larger y from y1.
			int length = Math.abs((int) (by - ay));
			int aX[] = null;
			int aY[] = null;
			int bX[] = null;
			int bY[] = null;
			int p_dash = length / cycle;
			int p_remainder = length % cycle;
			
			aX = new int[p_dash * 2];
			bX = new int[aX.length];
			aY = new int[aX.length];
			bY = new int[aX.length];
	
			for (int i = 0, j = 0; i < aX.length; i += 2, j++) {
	
				aX[i] = (int)(ax);
				aX[i + 1] = (int)(ax);

				bX[i] = (int)(cx);
				bX[i + 1] = (int)(cx);

				aY[i] = (int)(cycle * j + ay);
				aY[i + 1] = (int)(cycle * j + dashLength + ay);
	
				bY[i] = (int)(cycle * j + cy);
				bY[i + 1] = (int)(cycle * j + dashLength + cy);
			} 
		
			for (int i = 0; i < aX.length; i += 2) {
				int xP[] = { aX[i], aX[i + 1], bX[i + 1], bX[i]}; 
				int yP[] = { aY[i], aY[i + 1], bY[i + 1], bY[i]}; 
				int points = 4;
				graph.fillPolygon(xP, yP, points);
			}
			
			if (p_remainder > 0) {
				
				int xP[] = { (int)(ax), (int)(ax), (int)(cx), (int)(cx)}; 
				int yP[] = { (int)(p_dash * cycle + ay), (int)(p_dash * cycle + p_remainder + ay), (int)(p_dash * cycle + p_remainder + cy), (int)(p_dash * cycle + cy)}; 
				int points = 4;
				graph.fillPolygon(xP, yP, points);
			}					
			return;
		}
			
		// deal with angular lines
		else {
			
			// The thickness is raised by one before it is split into x and y components.
			thickness = thickness + 1;
		
			// find projection of perpendicular
			double I = Math.cos(slope_perp) * thickness;
			double J = Math.sqrt(Math.pow(thickness, 2) - Math.pow(I, 2));
		
			// generate four points for rectangle			
			double ax = xS + I;
			double ay = yS;
			double bx = xE;
			double by = yE - J;
			
			double cx = xS;
			double cy = yS + J;
			double dx = xE - I;
			double dy = yE;

			// Each edge gets its own direction, but the dash count is taken from edge A alone and
			// applied to both.
			double slope_A = Math.atan( (by - ay) / (bx - ax));
			double slope_B = Math.atan( (dy - cy) / (dx - cx));
	
			int length = Math.abs((int) Math.sqrt(Math.pow(bx - ax, 2) + Math.pow(by - ay, 2)));
			int aX[] = null;
			int aY[] = null;
			int bX[] = null;
			int bY[] = null;
			int p_dash = length / cycle;
			int p_remainder = length % cycle;
			double iXA = Math.cos(slope_A);
			double iYA = Math.sin(slope_A);
			double iXB = Math.cos(slope_B);
			double iYB = Math.sin(slope_B);
			
			aX = new int[p_dash * 2];
			bX = new int[aX.length];
			aY = new int[aX.length];
			bY = new int[aX.length];
			
			for (int i = 0, j = 0; i < aX.length; i += 2, j++) {
				aX[i] = (int)(cycle * j * iXA * orientation + ax);
				aY[i] = (int)(cycle * j * iYA * orientation + ay);
				aX[i + 1] = (int)( (cycle * j + dashLength) * iXA * orientation + ax);
				aY[i + 1] = (int)( (cycle * j + dashLength) * iYA * orientation + ay);
					
				bX[i] = (int)(cycle * j * iXB * orientation + cx);
				bY[i] = (int)(cycle * j * iYB * orientation + cy);
				bX[i + 1] = (int)( (cycle * j + dashLength) * iXB * orientation + cx);
				bY[i + 1] = (int)( (cycle * j + dashLength) * iYB * orientation + cy);
			} 
		
			for (int i = 0; i < aX.length; i += 2) {
				int xP[] = { aX[i], aX[i + 1], bX[i + 1], bX[i]}; 
				int yP[] = { aY[i], aY[i + 1], bY[i + 1], bY[i]}; 
				int points = 4;
				graph.fillPolygon(xP, yP, points);
			}
			
			if (p_remainder > 0) {
				
				int xP[] = { (int)(cycle * p_dash * iXA * orientation + ax), (int)( (cycle * p_dash + p_remainder) * iXA * orientation + ax), (int)( (cycle * p_dash + p_remainder) * iXB * orientation + cx), (int)(cycle * p_dash * iXB * orientation + cx)}; 
				
				int yP[] = { (int)(cycle * p_dash * iYA * orientation + ay), (int)( (cycle * p_dash + p_remainder) * iYA * orientation + ay), (int)( (cycle * p_dash + p_remainder) * iYB * orientation + cy), (int)(cycle * p_dash * iYB * orientation + cy)}; 
				
				int points = 4;
				graph.fillPolygon(xP, yP, points);
			}		
		
			return;	
		}				
	}		

	/**
	 * Solid line of the given thickness. Thickness 1 uses Graphics.drawLine; anything thicker
	 * becomes one filled polygon.
	 */
	public static void drawLine(Graphics graph, int x1, int y1, int x2, int y2, int thickness) {
	
		int orientation = (x2 > x1) ? 1 : -1;

		if (thickness == 1) {
			graph.drawLine(x1, y1, x2, y2);
			return;
		}		
		
		int deltaX = Math.abs(x2 - x1);		/* returns x component length of destination line */
		int deltaY = Math.abs(y2 - y1);		/* returns y component length of destination line */
		
		// deal with horizontal line drawing
		if (deltaY >= 0 && deltaY <= thickness) {
		
			// generate four points for rectangle			
			int ax = x1;
			int ay = y1;
			int bx = x2;
			int by = y1;
			
			int cx = x1;
			int cy = y1 + thickness;
			int dx = x2;
			int dy = y1 + thickness;
			
			int xP[] = { ax, bx, dx, cx}; 
			int yP[] = { ay, by, cy, dy}; 
			int points = 4;
			graph.fillPolygon(xP, yP, points);

			return;
		}
		
		// deal with vertical line drawing
		if (deltaX >= 0 && deltaX <= thickness) {
		
			int ax;
			int bx;
			int cx;	
			int dx;
			if (orientation == 1) {
				ax = x1;
				bx = x1 + thickness;
				cx = x1;
				dx = x1 + thickness;
			}
			else {
				ax = x1 - thickness;
				bx = x1;
				cx = x1 - thickness;
				dx = x1;
			}
			int ay = y1;	
			int by = y1;
			int cy = y2;
			int dy = y2;
			
			int xP[] = { ax, bx, dx, cx}; 
			int yP[] = { ay, by, cy, dy}; 
			int points = 4;
			graph.fillPolygon(xP, yP, points);

			return;
		}
		
		
		// deal with angular line drawing
		else {
		
		
			thickness = thickness + 1;
		
			// find projection to perpendicular
			double slope = Math.atan( (double) deltaY / deltaX);
			double slope_perp = (Math.PI/2) - (slope);
			double I = Math.cos(slope_perp) * thickness;
			double J = Math.sqrt(Math.pow(thickness, 2) - Math.pow(I, 2));
			
			int offsetX = (int)I;
			int offsetY = (int)J;
							
			if (orientation == 1) {
				
				int xP[] = {x1 + offsetX, x2, x2 - offsetX, x1}; 
				int yP[] = {y1, y2 - offsetY, y2, y1 + offsetY}; 
				int points = 4;
				graph.fillPolygon(xP, yP, points);
			}
			else {
				
				int xP[] = {x1, x2 + offsetX, x2, x1 - offsetX}; 
				int yP[] = {y1 + offsetY, y2, y2 - offsetY, y1}; 
				
				int points = 4;
				graph.fillPolygon(xP, yP, points);
			}
		}			
	}
	
	/**
	 * Draws size parallel dashed lines on each side, stepping inward. Top rows start at y and go
	 * down, bottom rows start at y + width and go up, left columns start at x and go right, right
	 * columns start at x + length and go left. With size 2, the top lines lie at y and y + 1.
	 */
	public static void drawDashRectangle(Graphics graph, int x, int y, int length, int width, int size) {
		
		IntPoint coord1 = new IntPoint(x, y);
		IntPoint coord2 = new IntPoint(x + length, y);
				
		for (int i = 0; i < size; i++) {        
            // After moving coord1, coord2 is set to match on the same axis so every line stays
            // horizontal or vertical.
            drawDashLine(graph, coord1, coord2);                        
            ++coord1.y;
            coord2.y = coord1.y;                               	
        }
		
		coord1.y = y + width;
		coord2.y = coord1.y;
		for (int i = 0; i < size; i++) {        
            drawDashLine(graph, coord1, coord2);                        
            --coord1.y;
            coord2.y = coord1.y;                               	
        }
		
		coord1.x = x;
		coord1.y = y;
		coord2.x = x;
		coord2.y = y + width;
		for (int i = 0; i < size; i++) {        
            drawDashLine(graph, coord1, coord2);                        
            ++coord1.x;
            coord2.x = coord1.x;                               	
        }
        
        coord1.x = x + length;
		coord2.x = coord1.x;
		for (int i = 0; i < size; i++) {        
            drawDashLine(graph, coord1, coord2);                        
            --coord1.x;
            coord2.x = coord1.x;                               	
        }
		
	}
	
	public static void drawDashLine(Graphics graph, IntPoint coord1, IntPoint coord2) {
	
		startX = coord1.x;
		startY = coord1.y;
		
		endX = coord2.x;
		endY = coord2.y;
		
		double dx = (double)(coord2.x - coord1.x);
		double dy = (double)(coord2.y - coord1.y);
		
		// For identical points dy/length is 0/0, which is NaN, and casting NaN to int gives 0, so
		// a zero-length line takes the horizontal dash sizes.
		angleDegrees = (int)(Math.asin(dy / Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2))) * 57.29577951308232);
	
		setIncDec();
							
		deltaX = Math.abs(endX - startX);		/* returns x component length of destination line */
		deltaY = Math.abs(endY - startY);		/* returns y component length of destination line */

		runStartX = startX;
		runStartY = startY;

		currentX = startX;
		currentY = startY;

		setStandardWidth();
		setStandardGap();
		
		stepCount = 0;
		
		// x-major stepping: x moves on every step and y moves when errorTerm is positive. A
		// horizontal line at angle 0 gets width 7 and gap 5, so dashes cover 6 steps and gaps 4.
		if ( deltaX >= deltaY) {

			errorTerm = 2 * deltaY - deltaX;
		
			do {
								
				int width_step = 1;
						
				while (width_step < standardDashWidth) {
			
					stepCount = stepCount + 1;

					if (errorTerm > 0) {

						setY_endWhen_eGreaterthanZero();
						errorTerm = errorTerm + 2 * deltaY - 2 * deltaX;
					}
					
					else errorTerm = errorTerm + 2 * deltaY;

					setX_endForWidth();
					width_step = width_step + 1;
				}

				// The dash is drawn as one straight segment between its two stepped end points.
				graph.drawLine(runStartX, runStartY, currentX, currentY);

				runStartX = currentX;
				runStartY = currentY;
		
				int gap_step = 1;

				while (gap_step < standardDashGap) {

					stepCount = stepCount + 1;
					if (errorTerm > 0) {

						setY_endForGap();
						errorTerm = errorTerm + 2 * deltaY - 2 * deltaX;
					}
					
					else errorTerm = errorTerm + 2 * deltaY;

					setX_endForGap();
					gap_step = gap_step + 1;
				}
			
				runStartX = currentX;
				runStartY = currentY;
			} while (stepCount <= deltaX);
		}
		
		// The y-major branch excludes the one above, so stepCount is not reset between them.
		if (deltaY > deltaX ) {
			
			errorTerm = 2 * deltaX - deltaY;
		
			do {
				
				int width_step = 1;
							
				while (width_step < standardDashWidth) {
			
					stepCount = stepCount + 1;
					if (errorTerm > 0) {

						setX_endWhen_eGreaterthanZero();
						errorTerm = errorTerm + 2 * deltaX - 2 * deltaY;
					}
					
					else errorTerm = errorTerm + 2 * deltaX;

					setY_endForWidth();
					width_step = width_step + 1;
				}

				graph.drawLine(runStartX, runStartY, currentX, currentY);

				runStartX = currentX;
				runStartY = currentY;
				
				int gap_step = 1;

				while (gap_step < standardDashGap) {

					stepCount = stepCount + 1;
					if (errorTerm > 0) {

						setX_endForGap();
						errorTerm = errorTerm + 2 * deltaX - 2 * deltaY;
					}
					
					else errorTerm = errorTerm + 2 * deltaX;

					setY_endForGap();
					gap_step = gap_step + 1;
				}
			
				runStartX = currentX;
				runStartY = currentY;
			} while (stepCount <= deltaY);
		}
	}
	
	/**
	 * Plots a dot at the start and then one on every second step. A horizontal line of length 6
	 * from x = 0 gets dots at 0, 2, 4 and 6; the last step is clamped at 6 and plots nothing.
	 */
	public static void drawSmallDashLine(Graphics graph, IntPoint coord1, IntPoint coord2) {
	
		startX = coord1.x;
		startY = coord1.y;
		
		endX = coord2.x;
		endY = coord2.y;
		
		double dx = (double)(coord2.x - coord1.x);
		double dy = (double)(coord2.y - coord1.y);
		
		angleDegrees = (int)(Math.asin(dy / Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2))) * 57.29577951308232);
	
		setIncDec();
							
		deltaX = Math.abs(endX - startX);		/* returns x component length of destination line */
		deltaY = Math.abs(endY - startY);		/* returns y component length of destination line */

		currentX = startX;
		currentY = startY;
		
		graph.fillOval(currentX, currentY, 1, 1);
		
		dashOn = false;
		
		stepCount = 0;
		
		if ( deltaX >= deltaY) {

			errorTerm = 2 * deltaY - deltaX;
		
			do {
				stepCount = stepCount + 1;
				if (errorTerm > 0) {

					setY_endWhen_eGreaterthanZero();
					errorTerm = errorTerm + 2 * deltaY - 2 * deltaX;
				}
				
				else errorTerm = errorTerm + 2 * deltaY;

				setX_endForWidth();
				
				if (dashOn) {
					graph.fillOval(currentX, currentY, 1, 1);
					dashOn = false;
				}
				
				else {
					dashOn = true;
				}
			} while (stepCount <= deltaX);
		}
		
		if (deltaY > deltaX ) {
			
			errorTerm = 2 * deltaX - deltaY;
		
			do {
				stepCount = stepCount + 1;
				if (errorTerm > 0) {

					setX_endWhen_eGreaterthanZero();
					errorTerm = errorTerm + 2 * deltaX - 2 * deltaY;
				}
				
				else errorTerm = errorTerm + 2 * deltaX;

				setY_endForWidth();
				
				if (dashOn) {
					graph.fillOval(currentX, currentY, 1, 1);
					dashOn = false;
				}
				
				else {
					dashOn = true;
				}
			} while (stepCount <= deltaY);
		}
	}

	/**
	 * Reads startX/endX and startY/endY, so those must be set before this is called.
	 */
	public static void setIncDec() {
		
		if (endX - startX > 0) {
		
			incX = true;
			decX = false;
		}
		
		else {
			incX = false;
			decX = true;
		}
		
		if (endY - startY > 0) {
		
			incY = true;
			decY = false;
		}
		
		else {
			incY = false;
			decY = true;
		}
		
		return;
	}
	
	
	/**
	 * Moves y one pixel toward endY and clamps it there. Its body matches setY_endForWidth.
	 */
	public static int setY_endWhen_eGreaterthanZero() {
			
		if (incY) {
			currentY = currentY + 1;
			if (currentY >= endY) {
				currentY = endY;
			}
		}
		
		if (decY) {
			currentY = currentY - 1;
			if (currentY <= endY) {
				currentY = endY;
			}
		}
		return (currentY);
	}

	public static int setX_endWhen_eGreaterthanZero() {
			
		if (incX) {
			currentX = currentX + 1;
			if (currentX >= endX) {
				currentX = endX;
			}
		}
		
		if (decX) {
			currentX = currentX - 1;
			if (currentX <= endX) {
				currentX = endX;
			}
		}
		return (currentX);
	}
	
	public static int setX_endForWidth() {
			
		if (incX) {
			currentX = currentX + 1;
			if (currentX >= endX) {
				currentX = endX;
			}
		}
		
		if (decX) {
			currentX = currentX - 1;
			if (currentX <= endX) {
				currentX = endX;
			}
		}
		return (currentX);
	}
	
	public static int setY_endForWidth() {
			
		if (incY) {
			currentY = currentY + 1;
			if (currentY >= endY) {
				currentY = endY;
			}
		}
		
		if (decY) {
			currentY = currentY - 1;
			if (currentY <= endY) {
				currentY = endY;
			}
		}
		return (currentY);
	}	

	/**
	 * Moves x one pixel without clamping, so during a gap the position may pass endX. The next
	 * width step then clamps it back to the end.
	 */
	public static int setX_endForGap() {
	
		if (incX) {
			currentX = currentX + 1;
		}
		
		if (decX) {
			currentX = currentX - 1;
		}
		return (currentX);
	}
	
	public static int setY_endForGap() {
	
		if (incY) {
			currentY = currentY + 1;
		}
		if (decY) {
			currentY = currentY - 1;
		}
		return (currentY);
	}

	/**
	 * Maps the angle to a dash width: 0 gives 7; +-45 and +-40..44 give 5; +-20..39 and +-46..70
	 * give 6; anything else, including 1..19 and 71..90, gives 7. For example, 30 degrees gives 6.
	 */
	public static int setStandardWidth() {
	
		if (angleDegrees == 0 ) standardDashWidth = 7;	// horizontal			
		else if(angleDegrees == 45 || angleDegrees == -45) standardDashWidth = 5; 	
		else if (angleDegrees >= 20 && angleDegrees < 40) standardDashWidth = 6;		
		else if (angleDegrees <= -20 && angleDegrees > -40) standardDashWidth = 6;		
		else if (angleDegrees >= 40 && angleDegrees < 45) standardDashWidth = 5;		
		else if (angleDegrees <= -40 && angleDegrees > -45) standardDashWidth = 5;		
		else if (angleDegrees > 45 && angleDegrees <= 70) standardDashWidth = 6;		
		else if (angleDegrees < -45 && angleDegrees >= -70) standardDashWidth = 6;		
		else standardDashWidth = 7;		
		return (standardDashWidth);
	}
	
	/**
	 * Gap is 4 for magnitudes from 20 to 70 and 5 otherwise, including 0.
	 */
	public static int setStandardGap() {
	
		if (angleDegrees == 0 ) standardDashGap = 5;	// horizontal			
		else if(angleDegrees == 45 || angleDegrees == -45) standardDashGap = 4; 	
		else if (angleDegrees >= 20 && angleDegrees < 40) standardDashGap = 4;		
		else if (angleDegrees <= -20 && angleDegrees > -40) standardDashGap = 4;		
		else if (angleDegrees >= 40 && angleDegrees < 45) standardDashGap = 4;		
		else if (angleDegrees <= -40 && angleDegrees > -45) standardDashGap = 4;		
		else if (angleDegrees > 45 && angleDegrees <= 70) standardDashGap = 4;		
		else if (angleDegrees < -45 && angleDegrees >= -70) standardDashGap = 4;		
		else standardDashGap = 5;		
		return (standardDashGap);
	}
}
