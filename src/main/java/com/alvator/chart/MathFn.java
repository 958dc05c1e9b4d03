/*
 * Static float helpers over Number rows and matrices: sums, extrema, per-column positive and
 * negative totals and their percentage shares, plus the scale-unit and grid-count calculations
 * used to lay out axes. The matrix methods take the column count from data[0], so they need at
 * least one row, and every row needs at least that many cells.
 */
package com.alvator.chart;

public final class MathFn {

    /**
     * Adds the absolute floatValue of each entry; an empty array gives 0.
     */
    public static float absSum(Number[] data) {
        float result = 0;
        for (int i=0; i<data.length; i++) {
            result += java.lang.Math.abs(data[i].floatValue());
        }
        return result;
    }

    public static float sum(Number[] data) {
        float result = 0;
        for (int i=0; i<data.length; i++) {
            result += data[i].floatValue();
        }
        return result;
    }

    /**
     * Seeded with |data[0][0]|, so an empty matrix or an empty first row throws; each row then
     * updates the running maximum.
     */
    public static float absMax(Number[][] data) {
        float max = java.lang.Math.abs(data[0][0].floatValue());
        for (int i=0; i<data.length; i++) {
            max = MathFn.absMax(data[i], max);
        }
        return max;
    }

    /**
     * A row of length one is not examined and defaultMax is returned as it is; for example [-7]
     * with default 3 returns 3.
     */
    public static float absMax(Number[] data, float defaultMax) {
        float max = defaultMax;
        if (data.length == 1) return max;

        for (int i=0; i<data.length; i++) {
            max = java.lang.Math.max(max, java.lang.Math.abs(data[i].floatValue()));
        }
        return max;
    }

    public static float absMax(float[] data, float defaultMax) {
        float max = defaultMax;
        if (data.length == 1) return max;

        for (int i=0; i<data.length; i++) {
            max = java.lang.Math.max(max, java.lang.Math.abs(data[i]));
        }
        return max;
    }

    /**
     * Returns the most negative cell in the matrix, or 0 when no cell is negative; for example
     * [[3,-2],[-5,1]] gives -5.
     */
    public static float maxNegativeAbsoluteValues(Number[][] data){
      int rows=data.length;
      int cols=data[0].length;
      float result=0;
      int i, j ;
      float value ;

      for (j=0; j<cols; j++){
          for (i=0; i<rows; i++) {
             value = data [i][j].floatValue();
             if (value < 0) {
                 result = (value < result?value:result);
             }
          }

      }

      return result;
   }

   /**
    * Sums absolute values down each column; for example [[3,-2],[-5,1]] gives [8,3].
    */
   public static float[]  sumAbsoluteValuesByColumn (Number[][] data){
      int rows=data.length;
      int cols=data[0].length;
      float[] result=new float[cols];
      int i, j ;
      float value ;
      for (j=0; j<cols; j++){
          value = 0;
          for (i=0; i<rows; i++) {
             float cell = java.lang.Math.abs(data[i][j].floatValue());
             value += (cell >=0?cell:0 );
          }
          result [j] = (value > result[j]?value:result[j]);
      }

      return result;
   }

   /**
    * Gives each column's positive sum as a percentage of maxValueAbsoluteAll[j], and 0 when that
    * divisor is 0; for [[3,-2],[-5,1]] with [8,3] this is [37.5, 33.33].
    */
   public static float[] sumAbsPositiveValuesColumnInPercent (Number[][] data,float[] maxValueAbsoluteAll ){
      int rows=data.length;
      int cols=data[0].length;
      float[] result=new float[cols];
      int i, j ;
      float value ;

      for (j=0; j<cols; j++){
          value = 0;
          for (i=0; i<rows; i++) {
             float cell = data[i][j].floatValue();
             value += (cell >=0?cell:0 );
          }
          if (maxValueAbsoluteAll[j]==0)
              result [j]=0;
          else
              result [j]=(value/maxValueAbsoluteAll[j])*100;
      }

      return result;
   }
   
   /**
    * Returns the largest per-column sum of non-negative cells, never below 0; for [[3,-2],[-5,1]]
    * the column sums 3 and 1 give 3.
    */
   public static float sumPostiveValueByColumn( Number[][] data){
      System.out.println(">>>>> "+data);
      int rows=data.length;
      int cols=data[0].length;
      float result=0;
      int i, j ;
      float value ;
      for (j=0; j<cols; j++){
          value = 0;
          for (i=0; i<rows; i++) {
             float cell = data[i][j].floatValue();
             value += (cell >=0?cell:0 );
          }
          result = (value >result? value:result);
      }
      return result;
   }

   /**
    * Returns the most negative per-column sum of negative cells, never above 0; for
    * [[3,-2],[-5,1]] the sums -5 and -2 give -5.
    */
   public static float sumNegativeValueByColumn( Number[][] data){
      int rows=data.length;
      int cols=data[0].length;
      float result=0;
      int i, j ;
      float value ;
      for (j=0; j<cols; j++){
          value = 0;
          for (i=0; i<rows; i++) {
             float cell = data[i][j].floatValue();
             value += (cell <0?cell:0 );
          }
          result = (value <result? value:result);
      }
      return result;
   }

    /**
     * The negative sum gives a negative ratio, so abs turns it into a positive percentage; for
     * [[3,-2],[-5,1]] with [8,3] this is [62.5, 66.67].
     */
    public static float[] sumAbsNegativeValuesColumnInPercent (Number[][] data,float[] maxValueAbsoluteAll ){
      int rows=data.length;
      int cols=data[0].length;
      float[] result=new float[cols];
      int i, j ;
      float value ;

      for (j=0; j<cols; j++){
          value = 0;
          for (i=0; i<rows; i++) {
             float cell = data[i][j].floatValue();
             value += (cell <0?cell:0 );
          }
          if (maxValueAbsoluteAll[j]==0)
              result [j]=0;
          else
              result [j]=java.lang.Math.abs((value/maxValueAbsoluteAll[j])*100);
      }
      return result;
   }
   

   /**
    * Seeded with data[0][0]; min(Number[][]) below works the same way, and both need a non-empty
    * first row.
    */
   public static float max(Number[][] data) {
        float max = data[0][0].floatValue();
        for (int i=0; i<data.length; i++) {
            max = MathFn.max(data[i], max);
        }
        return max;
    }

   public static float min(Number[][] data) {
        float min = data[0][0].floatValue();
        for (int i=0; i<data.length; i++) {
            min = MathFn.min(data[i], min);
        }
        return min;
    }
    
    /**
     * As with absMax, a single-element row returns the given default without looking at its value.
     */
    public static float max(Number[] data, float defaultMax) {
        float max = defaultMax;
        if (data.length == 1) return max;

        for (int i=0; i<data.length; i++) {
            max = java.lang.Math.max(max, data[i].floatValue());
        }
        return max;
    }
    
      public static float min(Number[] data, float defaultMin) {
        float min = defaultMin;
        if (data.length == 1) return min;

        for (int i=0; i<data.length; i++) {
            min = java.lang.Math.min(min, data[i].floatValue());
        }
        return min;
    }

   /**
    * Finds the smallest power of ten at or above max and returns one tenth of it: 50 gives 100 and
    * then 10, 1000 gives 100, and max of 1 or less gives 1 after the zero check.
    */
   public static int nextBestScaleUnit(float max) {
        // range is the interval in the axis such that value x in axis y would
        // be = range * x
        int range = 1;
        int rangeZeros = 0;
        while (max > range) {
            range *= 10;
            rangeZeros++;
        }
        range = (range / 10);
        if (range == 0)
            range = 1;

        return range;
    }

    /**
     * Divides |max| by size. A remainder above 0.05 rounds whole up with fraction 0, otherwise
     * fraction is 0.5: 45/10 gives whole 5, fraction 0, and 40/10 gives whole 4, fraction 0.5.
     */
    public static SplitNumber gridCount(float max, int size) {
        SplitNumber number = new SplitNumber();
        max = java.lang.Math.abs(max);
        float gridCount = max/size;
        number.whole = (int)(gridCount);
        if (gridCount - number.whole > 0.05f) {
            number.whole++;
            number.fraction = 0.0f;
        }
        else {
            number.fraction = 0.5f;
        }
        return number;
    }

    /**
     * Copies cell [i][column] from every row. A matrix with no rows fails on data[0], which is
     * caught, reported to stderr and turned into an empty array, while a column index out of range
     * in any row still throws.
     */
    public static Number[] getColumn(Number[][] data, int column) {
        int rows = data.length;
        int cols = 0;
        try {
            cols = data[0].length;
        } catch (Exception ex) {
            System.err.println("Exception: " + ex);
            return new Number[]{};
        }

        Number[] result = new Number[rows];
        for (int i=0; i<rows; i++) {
            result[i] = data[i][column];
        }
        return result;
    }

    /**
     * Prints the scale unit for 50, which is 10.
     */
    public static void main(String args[]) {
        System.out.println(MathFn.nextBestScaleUnit(50));
    }
}
