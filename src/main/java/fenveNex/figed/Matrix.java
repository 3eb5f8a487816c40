package fenveNex.figed;

//-------------------------------------------------------------------------------

public class Matrix
{
	private int rows;
	private int cols; 

	private double[][] arrays;
	
	//Конструктор зависит от количества строк и столбцов и 
	//двумерного массива значений
	public Matrix(int rows, int cols, double arrays[][])
	{
		this.rows = rows;
		this.cols = cols;

		// Copies only rows x cols values, so the source array must be at least that large.
		this.arrays=new double[this.rows][this.cols];
		
		for (int i=0;i<this.rows; i++)
			for (int j=0; j<this.cols; j++)
				this.arrays[i][j]=arrays[i][j];
	}//Matrix gen1

	//В случае, когда не передается двмернный массив дополнительных данных
	public Matrix(int rows, int cols)
	{
		this.rows = rows;
		this.cols = cols;
		
		this.arrays=new double[this.rows][this.cols];
		
	}//Matrix gen1


	//Установить определенное значение
	public void setVal(int rows, int cols, double val)
	{
		arrays[rows][cols]=val;
	}

	//Получить определенное значение
	public double getVal(int rows, int cols)
	{
		return arrays[rows][cols];
	}

	//Получить строки
	public int getRows()
	{
		return rows;
	}

	//Получить столбцы
	public int getCols()
	{
		return cols;
	}

	//Получить массив
	public double[][] getArray()
	{
		return arrays;
	}

	//Сложение двух матриц
	public Matrix add(Matrix a)
	{
		Matrix b = new Matrix(rows,cols);

		// If a is larger than this matrix, the result stays all zeros instead of failing.
		if (rows>=a.getRows() && cols >=a.getCols())
			for (int i=0;i<rows;i++)
				for (int j=0; j<cols; j++)
					b.setVal(i, j, arrays[i][j]+a.getVal(i, j));
		return b;
	}

	//Вычетание одной к другой
	public Matrix sub(Matrix a)
	{
		Matrix b = new Matrix(rows,cols);

		if (rows>=a.getRows() && cols >=a.getCols())
			for (int i=0;i<rows;i++)
				for (int j=0; j<cols; j++)
					b.setVal(i, j, arrays[i][j]-a.getVal(i, j));
		return b;
	}

	//Деление на число
	public void div(double a)
	{
		// A zero divisor is replaced by 1 so a zero vector stays unchanged instead of becoming
		// NaN.
		if (a == 0) a=1;
		
		for (int i=0;i<rows;i++)
			for (int j=0; j<cols; j++)
				arrays[i][j] = arrays[i][j]/a;
	}

	//Нормировка вектора
	public void normalizeVector()
	{
		// m is never used.
		Matrix m = new Matrix(rows,cols);
		double norm = 0;

		//Насчитываем норму
		if (rows == 1)
		{
			for (int i=0; i<cols;i++)
			{
				norm+=arrays[0][i]*arrays[0][i];
			}
			norm = Math.sqrt(norm);
		}

		div(norm);
	}

	//Векторное произведение Векторов
	public Matrix crossVector3(Matrix m1)
	{
		Matrix m = new Matrix(rows,cols);

		// Only entries in row 0 are used; for other shapes the result is a zero matrix of this
		// matrix's size.
		if (cols == 3 && m1.getCols() == 3)
		{
			// Worked example: (1,0,0) x (0,1,0) gives x=0, y=0, z=1.
			double x = arrays[0][1]*m1.getVal(0,2)-arrays[0][2]*m1.getVal(0,1); 
			double y = -arrays[0][0]*m1.getVal(0,2)+arrays[0][2]*m1.getVal(0,0); 
			double z = arrays[0][0]*m1.getVal(0,1)-arrays[0][1]*m1.getVal(0,0); 

			m.setVal(0,0,x);
			m.setVal(0,1,y);
			m.setVal(0,2,z);
		}//If

		return m;
	}

	//Произведение двух матриц
	public Matrix cross(Matrix matrix)
	{
		// Result is rows x matrix.cols; on a size mismatch it is returned all zeros.
		Matrix m = new Matrix(rows,matrix.getCols());
		int i, j, k;
		double res = 0;

		//Если размеры позволяют
		if (cols == matrix.getRows())
		{
			//Обходим в цикле
			for (i=0;i<rows;i++)
				for (j=0;j<matrix.getCols();j++)
				{
					res = 0;

					//Для каждого элемента умножаем
					for (k=0;k<cols;k++)
					{
						res += arrays[i][k]*matrix.getVal(k,j);
					}

					m.setVal(i,j,res);
				}//for j
		}//if

		return m;
	}//cross

	//Получить строку одной матрицы
	public String toString()
	{
		String matrstr=new String();

		for (int i=0; i<rows; i++)
		{
			matrstr=matrstr.concat("\n");

			for (int j=0; j<cols; j++)
			{
				String value = Double.toString(arrays[i][j]);

				matrstr=matrstr.concat(value);
				matrstr=matrstr.concat("   ");//пробел для удобства читабельности

			}//for j
		}//for i

		return matrstr;
	}//String toString

	//Расчитать из 3D координат 2D координату
	public double[] Calc3Dto2D(ContainerFE pContainer, double x, double y, double z)
	{
		double xy[] = new double[2];

		//Если изометрия
		if (pContainer.GetGeo3DLike() == 1)
		{
			double angle = pContainer.GetGeo3DLikeAngle();
			// Example with angle 0: x is pulled back along the y axis by x/1.5 and z is unchanged.
			double xnew = y - x*Math.cos(angle/180*Math.PI)/1.5;
			double ynew = z - x*Math.sin(angle/180*Math.PI)/1.5;

			xy[0] = xnew;
			xy[1] = ynew;

			return xy;

		}//if изометрия
		else//проекция и свой угол отображения
		{
			double FrontX, BackX, LeftY, RightY, LowerZ, UpperZ;

			//Координаты половины прямоугольной призмы
			LeftY = pContainer.GetXRangeMin3D();
			RightY = pContainer.GetXRangeMax3D(); 

			FrontX = pContainer.GetYRangeMin3D(); 
			BackX = pContainer.GetYRangeMax3D(); 

			UpperZ = pContainer.GetZRangeMin3D(); 
			LowerZ = pContainer.GetZRangeMax3D(); 

			//Задаем позицию глаза
			double[][] matrix4 = new double[1][3];

			// The eye position, once normalized, is used as the viewing direction toward the
			// origin.
			matrix4[0][0] = pContainer.GetEyeX();
			matrix4[0][1] = pContainer.GetEyeY();
			matrix4[0][2] = pContainer.GetEyeZ();

			//Вектор взгляда
			Matrix viewPlane = new Matrix(1,3, matrix4);

			viewPlane.normalizeVector();

			//Задаем up-вектор

			double[][] matrix5 = new double[1][3];

			matrix5[0][0] = 0;
			matrix5[0][1] = 0;
			matrix5[0][2] = 1;
			
			Matrix up = new Matrix(1,3, matrix5);
			// If the eye lies on the z axis, up x view is zero and the basis degenerates.
			Matrix vR = up.crossVector3(viewPlane);

			vR.normalizeVector();

			//vU - обновленный C
			Matrix vU = viewPlane.crossVector3(vR);
			vU.normalizeVector();

			//Альтернативный метод, также использующий теорию линейной алгебры
			double[][] m1 = new double[4][4];
			// The rows of the camera basis form a rotation into eye space.
			m1[0][0] = vR.getVal(0,0);
			m1[0][1] = vR.getVal(0,1);
			m1[0][2] = vR.getVal(0,2);
			m1[0][3] = 0;

			m1[1][0] = vU.getVal(0,0);
			m1[1][1] = vU.getVal(0,1);
			m1[1][2] = vU.getVal(0,2);
			m1[1][3] = 0;

			m1[2][0] = viewPlane.getVal(0,0);
			m1[2][1] = viewPlane.getVal(0,1);
			m1[2][2] = viewPlane.getVal(0,2);
			m1[2][3] = 0;

			m1[3][0] = 0;
			m1[3][1] = 0;
			m1[3][2] = 0;
			m1[3][3] = 1;

			//V1
			Matrix m4 = new Matrix(4,4,m1);

			//Смещение на нормированный вектор взгляда
			double[][] m2 = new double[4][4];
			m2[0][0] = 1;
			m2[0][1] = 0;
			m2[0][2] = 0;
			// Translates by minus the unit view vector, so the camera sits one unit from the
			// origin.
			m2[0][3] = -viewPlane.getVal(0,0);

			m2[1][0] = 0;
			m2[1][1] = 1;
			m2[1][2] = 0;
			m2[1][3] = -viewPlane.getVal(0,1);

			m2[2][0] = 0;

			m2[2][1] = 0;
			m2[2][2] = 1;
			m2[2][3] = -viewPlane.getVal(0,2);

			m2[3][0] = 0;

			m2[3][1] = 0;
			m2[3][2] = 0;
			m2[3][3] = 1;

			//V2
			Matrix m5 = new Matrix(4,4,m2);
			//Произведение
			m5 = m4.cross(m5);

			//Масштабирование
			double[][] m6 = new double[4][4];
			// These scale factors divide by zero when a range is empty, which gives Infinity or
			// NaN.
			m6[0][0] = 2.0/(RightY - LeftY);

			m6[0][1] = 0;
			m6[0][2] = 0;
			m6[0][3] = 0;

			m6[1][0] = 0;

			m6[1][1] = 2.0/(BackX - FrontX);
			m6[1][2] = 0;
			m6[1][3] = 0;

			m6[2][0] = 0;
			m6[2][1] = 0;

			m6[2][2] = 1.0/(LowerZ - UpperZ);
			m6[2][3] = 0;

			m6[3][0] = 0;
			m6[3][1] = 0;
			m6[3][2] = 0;
			m6[3][3] = 1;

			//Q
			Matrix m7 = new Matrix(4,4,m6);

			//Смещение центра от центра
			m6 = new double[4][4];
			m6[0][0] = 1;
			m6[0][1] = 0;
			m6[0][2] = 0;
			m6[0][3] = -(RightY + LeftY)/2;

			m6[1][0] = 0;
			m6[1][1] = 1;
			m6[1][2] = 0;
			m6[1][3] = -(BackX + FrontX)/2;

			m6[2][0] = 0;
			m6[2][1] = 0;
			m6[2][2] = 1;
			m6[2][3] = -(LowerZ);

			m6[3][0] = 0;
			m6[3][1] = 0;
			m6[3][2] = 0;
			m6[3][3] = 1;

			//Q1
			m7 = m7.cross(new Matrix(4, 4, m6));

			m6 = new double[4][4];
			m6[0][0] = 1;
			m6[0][1] = 0;
			m6[0][2] = 0;
			m6[0][3] = LeftY;

			m6[1][0] = 0;
			m6[1][1] = 1;
			m6[1][2] = 0;
			m6[1][3] = FrontX;

			m6[2][0] = 0;

			m6[2][1] = 0;
			m6[2][2] = 1;
			m6[2][3] = UpperZ;

			m6[3][0] = 0;
			m6[3][1] = 0;
			m6[3][2] = 0;
			m6[3][3] = 1;

			//Q1
			m7 = m7.cross(new Matrix(4, 4, m6));

			m6 = new double[4][4];
			m6[0][0] = (RightY - LeftY)/2;
			m6[0][1] = 0;
			m6[0][2] = 0;
			m6[0][3] = 0;

			m6[1][0] = 0;
			m6[1][1] = (BackX - FrontX)/2;
			m6[1][2] = 0;
			m6[1][3] = 0;

			m6[2][0] = 0;
			m6[2][1] = 0;
			m6[2][2] = LowerZ - UpperZ;
			m6[2][3] = 0;

			m6[3][0] = 0;

			m6[3][1] = 0;
			m6[3][2] = 0;
			m6[3][3] = 1;

			//Q1
			m7 = m7.cross(new Matrix(4, 4, m6));

			//Смещение на единицу по каждой оси
			m6 = new double[4][4];
			m6[0][0] = 1;
			m6[0][1] = 0;
			m6[0][2] = 0;
			m6[0][3] = 1;

			m6[1][0] = 0;
			m6[1][1] = 1;
			m6[1][2] = 0;
			m6[1][3] = 1;

			m6[2][0] = 0;
			m6[2][1] = 0;
			m6[2][2] = 1;
			m6[2][3] = 1;

			m6[3][0] = 0;
			m6[3][1] = 0;
			m6[3][2] = 0;
			m6[3][3] = 1;

			// Adds 1 on every axis, moving the range [-1,1] to [0,2] after the scaling.
			m7 = m7.cross(new Matrix(4, 4, m6));

			//Применяем видовое преобразование
			m7 = m7.cross(m5);

			// Row 3 is 1, so translation columns of the 4x4 matrices apply to the point.
			m6 = new double[4][1];
			m6[0][0] = x;
			m6[1][0] = y;
			m6[2][0] = z;
			m6[3][0] = 1;

			Matrix m8 = new Matrix(4,1,m6);
			m8 = m7.cross(m8);

			// Only x and y are returned; depth is dropped.
			double cur_x = m8.getVal(0,0);
			double cur_y = m8.getVal(1,0);

			xy[0] = cur_x;
			xy[1] = cur_y;

			return xy;
			
		}//else 
	}//double[] Calc3Dto2D(ContainerFE pContainer, double x, double y, double z)


}//public class Matrix
