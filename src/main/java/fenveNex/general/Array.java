/*
 * Sorts and shuffles arrays of Comparable elements in place, with order decided by their less
 * method. quickSort stores the array and its length in static fields that partition, search and
 * swap then read, so one sort must finish before another call replaces them.
 */
package fenveNex.general;

import java.util.Random;

public class Array {
	
	private static Comparable[] elements;

	private static int size;
	
	public static void quickSort(Comparable[] b) {
		elements = b;
		size = elements.length;
			
		qsort();
		
	}
	
	// Iterative quicksort: marks each placed pivot as sorted and moves on
	// to the next unsorted segment.
	private static void qsort() {
		// Each pass marks one more index as final, so counting unsorted down from size ends the
		// loop once every index is placed.
		boolean[] sorted = new boolean[size];
		for (int i = 0; i < size; ++i)
			sorted[i] = false;
		int unsorted = size;
		
		int low = 0;
		int high = size-1;
		while (unsorted > 0) {
			if (low == high)
				sorted[low] = true;
			else {
				int pivot = partition(low, high);
				sorted[pivot] = true;
			}
			unsorted--;
			low = updateLow(low,sorted);
			high = updateHigh(low,sorted);
		}
	}
	
	private static int updateLow(int current, boolean[] sorted) {
		int low = current;
		while (low < size-1 && sorted[low])
			low++;
		return low;
	}
	
	/**
	 * Returns the end of the unsorted run after current; for flags [T,F,F,T] and current 1 it
	 * stops at 3 and returns 2.
	 */
	private static int updateHigh(int current, boolean[] sorted) {
		int high = current+1;
		while (high < size && !sorted[high])
			high++;
		return (high-1);
	}
	@SuppressWarnings("unchecked")
	private static int partition(int i, int j) {
		return (search(elements[i],i,i+1,j));
	}
	
	@SuppressWarnings("unchecked")
	private static int search(Comparable pivot, int i, int p, int q) {
		boolean searching = true;
		int pivotPos = 0;
		while (searching) {
			int i_low = p;
			// Skips elements not greater than the pivot; the downward scan stops at the first
			// element less than it.
			while (i_low <= q && !pivot.less(elements[i_low])) {
				i_low++;
			}
			int first;
			if (i_low == q+1)
				first = i_low-1;
			else
				first = i_low;
							
			int i_high = q;
			while (i_high >= p && !elements[i_high].less(pivot)) {
				i_high--;
			}
			
			int last = i_high;
			
			if (first < last) {
				swap(first,last);
				p = first+1;
				q = last-1;	
							
			}
			else {
				swap(i,last);
				searching = false;
				pivotPos = last;
			}		
			
		}
			
		return pivotPos;
	}
	
	private static void swap(int j, int k) {
		Comparable x = elements[j];					
		elements[j] = elements[k];
		elements[k] = x;
	}
	
	public static void randomize(Comparable[] b) {
		elements = b;
		Random rand = new Random();	
		// Picks j uniformly from 0 to i-1 and swaps it into slot i-1, a Fisher–Yates shuffle.
		for (int i = elements.length; i > 0; --i) {
			int j = (int) Math.floor(rand.nextDouble() * i);
			swap(j,i-1);
		}	
	}
}
