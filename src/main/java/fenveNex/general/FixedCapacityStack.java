package fenveNex.general;

public class FixedCapacityStack {
	private int capacity;
	private Object[] stack;
	private int size;
	private int pointerToLast; // Index of last element in the stack
	
	/**
	 * Slots form a ring; pointerToLast starts at capacity-1 so the first push lands in slot 0.
	 */
	public FixedCapacityStack(int capacity) throws NonStricPosCapException {// Creates a new empty stack
			// with a capacity of <code>capacity</code>  
		if (capacity <=0)
			throw new NonStricPosCapException(capacity);
		this.capacity = capacity;
		stack = new Object[this.capacity];
		this.size = 0;
		this.pointerToLast = this.capacity-1;
		
	}
	
	public void push(Object o) {
		// Stores o in the stack. If there are already 
		// <code>capacity</code> elements in the stack prior
		// to calling this method, then the oldes elements
		// that it contains will be overwritten.
		
		pointerToLast=MoreMath.modulo(pointerToLast+1, capacity);
		stack[pointerToLast]=o;
		size =Math.min(size+1, capacity);
		
	}
	
	public Object pop() throws EmptyStackException {
		//Returns and removes the element on the top of the stack.
	    // Throws EmptyStackException if the stack contains no elements.
		
		if (size==0)
			throw new EmptyStackException();
		Object temp = stack[pointerToLast];
		// Wraps back from 0 to capacity-1; popping cannot bring back elements that pushes
		// overwrote.
		pointerToLast=MoreMath.modulo(pointerToLast-1,capacity);
		size--;
		
		return temp;
	}
	
	
	public boolean isEmpty() {
    // Indicates whether the stack is empty.
	
		if (size !=0)
			return false;
		else
			return true;
   }
	
	public String toString() {
    // Returns a string displaying all the elements of the stack, top first.
	
		StringBuffer String=new StringBuffer();
		String.append("capacity: "+capacity+", size: "+size+"\n");
		
		for (int i=0; i<size; i++) {
			// Walks back from the top, wrapping at 0, over the size live elements.
			int pos=MoreMath.modulo(pointerToLast-i,capacity);
			String.append(" "+stack[pos]+"\n");
		}
		
		return new String(String);
	}
	
	public int capacity() {
    // Returns the number of elements the stack can hold.
		
		return capacity;
   }
	
	public int size() {
    // Returns the current number of items in the stack.
    // 0 <= size() <= capacity.
	
		return size;
	}

}
