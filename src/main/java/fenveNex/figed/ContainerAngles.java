package fenveNex.figed;

import java.util.Vector;

/******************************************************************
 * Class Description:
 *				Класс ContainerAngles описывает конейтнер для прямых углов.
 *				
 * Methods:		Доступ к элементам контейнера происходит по индексу 
 *				элемента в контейнере. Индекс отсчитывается от нуля.
 *				Метод Add добавляет в контейнер еще один прямой угол. 
 *				Метод IsEmpty возвращает true, если в контейнере
 *				нет элементов. Метод Size возвращает размер контейнера,
 *				то есть количество углов в нем. Метод Element 
 *				позволяет получить k-ый угол контейнера, где k - 
 *				параметр метода.
 *
 ******************************************************************/

class ContainerAngles
{
    private Vector FigureElements;

    /**
     * Starts with capacity 5 and grows in steps of 5 as angles are added.
     */
    public ContainerAngles()
    {
        FigureElements = new Vector(5,5);
    }

    //Добавляет в контейнер угол.
    public boolean Add(ksRightAngle ra)
    {
        // Null and duplicate angles are stored as given; nothing is checked.
        FigureElements.addElement(ra);
        // The result is always true, so callers cannot use it to detect a rejected angle.
        return true;
    }

    //Проверка на то, что контейнер пуст.
	//Возвращает значение true, если пуст, и false в обратном случае.
    public boolean IsEmpty()
    {
        if (FigureElements.size() != 0) return false;
        else return true;
    }

    //Возвращает размер контейнера.
    public int Size()
    {
        return FigureElements.size();
    }

	//Возвращает угол с индексом k.
    public ksRightAngle Element(int k)
    {
        // k must be in 0..Size()-1, otherwise the Vector throws ArrayIndexOutOfBoundsException.
        return (ksRightAngle) FigureElements.elementAt(k);
    }

}


//-------------------------------------------------------------------------------------------------------
