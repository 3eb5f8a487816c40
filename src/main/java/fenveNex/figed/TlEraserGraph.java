/*
 * Extends the eraser so that erasing also keeps the plotted graph consistent. After erasing, UpDo
 * saves the element and its container before closerFigure is cleared. Depending on the element's
 * kind, it then checks, erases and possibly redraws the function graph. Erasing a curve-like
 * element resets isGraphDrawn. Erasing a graph function also removes every other graph function
 * that the iterator reaches in the same container.
 */
package fenveNex.figed;

import fenveNex.Pack;

class TlEraserGraph extends TlEraser{

    protected double tlength=30;

    public TlEraserGraph(FigEd ed){
        super(ed);
    }


    public void UpDo(){
        theApplet.EraseElement(closerFigure.GetFE());
    
        // fg and ffg are read here because each branch below sets closerFigure to null, and the
        // later steps still need the erased element.
        fe fg=null;
        ContainerFE ffg=null;
        if(closerFigure!=null){
            fg=closerFigure.GetFE();
            if(!Pack.removeFix("fix0505f")){
                ffg=closerFigure.GetAFE();
            }
        }

        if(Pack.removeFix("fix0284") || theApplet.isGraphDrawn){
            // Erasing a zone leaves the graph untouched.
            if((!Pack.removeFix("fix0245")) && closerFigure!=null && closerFigure.GetFE().isZone()){
                closerFigure=null;
            }else if((!Pack.removeFix("fix0245") && closerFigure!=null && closerFigure.GetFE().isPoint()) ||
                 closerFigure.GetFE().isAsymptote() || closerFigure.GetFE().isSimpleAsymptote() || 
                 closerFigure.GetFE().isSlantedAsymptote()){
                closerFigure=null;
                theApplet.CheckGraph();
                theApplet.EraseFunction();
                theApplet.GraphFunction();
            }else{
                // Any other element erases the plotted function without redrawing it.
                closerFigure=null;
                theApplet.CheckGraph();
                theApplet.EraseFunction();
            }
        }

        if(!Pack.removeFix("fix0284") && fg!=null &&
           (fg.isPolynomial() || fg.isTangent() || fg.isCurve() || (!Pack.removeFix("fix0492") && fg.isFunction())) )
            theApplet.isGraphDrawn=false;

        // Runs only when fg is a graph function whose container is known.
        if(!(Pack.removeFix("fix0505f") || fg==null || ffg==null || !fg.isFunction() || 
                ((feFunction)fg).isGraphFunction()==false)){
            ContainerFEIterator ffgIter=ffg.getIterator();
            while(!ffgIter.isLast()){
                // Skips fg itself, which EraseElement has already handled.
                if(fg!=ffgIter.Current() && ffgIter.Current().isFunction() && 
                ((feFunction)ffgIter.Current()).isGraphFunction()) 
                theApplet.RemoveFigEl(ffgIter.Current());
                ffgIter.Next();
            }
        }
    }

}
