package fenveNex.proofed;

/**
 *
 * Interface dla Media by da³o siê go wywo³aæ w pakiecie proofed
 */
public interface MediaProofedInterface {
  /**
   * Logging, settings and translation services that the proofed package takes from its host.
   */
  void log(String s);
  void debug(String s);
  void debug(Throwable t);
  void setSyntaxError(String s);

  String getMagic();
  String getPageNameCache();
  String getParameter(String s);
  String translateText(String s);

  Figure getFigure();

  boolean isAdvSubstit();
  boolean isDegreeFree();

  boolean isEnglish(String s);

  boolean checkROWNum(int i);
  String getReason();
}
