package fenveNex.moved.interaction;

/*
  interface for interactions between objects
 */

public interface InteractionBetweenSolids
{

}
