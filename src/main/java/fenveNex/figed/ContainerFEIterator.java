package fenveNex.figed;

//--------------------------------------------------------------------------------------
public class ContainerFEIterator {

	//Двухсвязный список
	//Поэтому есть такие методы, как
	//Next - для перехода на следующий и
	//Prev - для перехода на предыдущий 

	//Методы isLast - для определения является ли последним
	//isFirst - для определения является ли первым
	//Current - возвращает текущий
	//SetCurrent - устанавливает текущим

	private ksListFigureElements Current;

	/**
	 * Wraps a list node directly; every move and SetCurrent acts on that shared list, not on a
	 * copy.
	 */
	ContainerFEIterator(ksListFigureElements pFigureElement)
	{
		Current = pFigureElement;
		
	}

	//------------------------------------------------------------

	//Возвращает является ли текущий последним элементом
	public final boolean isLast()
	{
		return Current.isLast();
	}

	//Возвращает является ли текущий первым элементом
	public final boolean isFirst()
	{
		return Current.isFirst();
	}

	public final fe Current()
	{
		return Current.Element;
	}

	public final void SetCurrent(fe pFigureElement)
	{
		// Replaces the element stored in the current node, so other holders of that node see the
		// change.
		Current.Element = pFigureElement;
	}

	//Переход на следующий элемент
	public final void Next()
	{
		// Past the last node Current becomes whatever Next holds; check isLast first before
		// stepping.
		Current = Current.Next;
	}

	//Переход на предыдущий элемент
	public final void Prev()
	{
		// Mirror of Next: check isFirst before stepping back from the first node.
		Current = Current.Prev;
	}

	//----------------------------------------------------------------

}//ContainerFEIterator
