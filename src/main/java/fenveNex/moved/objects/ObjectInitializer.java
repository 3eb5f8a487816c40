package fenveNex.moved.objects;

import fenveNex.moved.Scene;
import fenveNex.moved.parameters.ElementParameters;
import fenveNex.moved.parameters.SceneParameters;

/**
 * Holds the arguments of one object so its initStep2 can run later, after every object of the
 * scene exists.
 */
public class ObjectInitializer
{
  private InitiableObject io;
  private ElementParameters ep;
  private SceneParameters sp;
  private Scene s;

  public ObjectInitializer(InitiableObject io, ElementParameters ep, SceneParameters sp, Scene s)
  {
    this.io = io;
    this.ep = ep;
    this.sp = sp;
    this.s = s;
  }

  /**
   * Call this only once every object of the scene exists, since initStep2 is run with the whole
   * scene s.
   */
  public void initIt()
  {
    io.initStep2(ep, sp, s);
  }
}
