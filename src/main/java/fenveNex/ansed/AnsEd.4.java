package fenveNex.ansed;

import java.awt.event.KeyEvent;

import fenveNex.Messages;
import fenveNex.media.MediaDnD;
import fenveNex.media.MediaPopupContainer;
import fenveNex.menubar.scicalculator.MemoryInterface;
import fenveNex.undo.UndoObjectInterface;

public class AnsEd   extends EqAns
                          implements
                              Runnable,
                              Messages,
                              MediaPopupContainer,
                              MediaDnD,
                              MemoryInterface,
                              UndoObjectInterface
{
  /** was a new selection made in this mouse drag */
  public boolean isNewSelection = false ;

  /** the time in millis for double click recognition */
  public long doubleClickTiming = 333 ;

  /** the eq canvas for this EqAns */
  public eqCanvas equaCanvas ;

  /************** SIMULATOR FUNCTIONS ****************/
/* THE COMMAND STRING SENT TO simuLog() MAY END WITH A TIME DURATION
 * IN SQUARE BRACKETS, WHICH IS CUT OFF BEFORE THE COMMAND IS HANDLED
 */

/**
 * This interprets the strings that the Logger has put out;
 * depending on the command it handles it differently.
 * Numeric arguments of OnEvent are the editor's command codes.
 * @param TEL the editor the command is replayed on
 * @param CMD String the logged command
 * @return long the duration stamped on the command, 0 if none
 */
public static long simuLog(AnsEd TEL,String CMD)
  {
    // Stays 0 when the command carries no "[...]" suffix, so callers get 0 for unstamped commands.
    long duration = 0L ;
    int idx = CMD.indexOf('[');
    // Set on every replayed command, before any parsing, so it is in place for whatever the
    // command then triggers.
    TEL.doubleClickTiming = -1 ;

    // we found a "[" - content stamped with duration
    if ( (idx != -1) ? true : false )
      {
        // The duration is the text between the first '[' and the first ']'. For example,
        // "sin[250]" gives 250 and leaves "sin" to dispatch. A missing ']' makes indexOf return -1
        // and substring throw. Non-numeric text makes parseLong throw NumberFormatException.
        // Either way nothing is replayed.
        duration = Long.parseLong( CMD.substring(idx+1,CMD.indexOf(']')) );
        // Everything from the first '[' onward is dropped. So no command can contain a literal
        // '['; bracket and brace keys are logged as their character codes "91", "93", "123" and
        // "125" instead.
        CMD = CMD.substring(0,idx);
      }

        // Focus gained and lost entries are accepted but replay nothing. The repaint and caret
        // redraw at the end still run for them.
        if     ( CMD.startsWith("fg(") ||
                 CMD.startsWith("focusGained(") ||
                 CMD.startsWith("fl(") )
        {
          ;// do nothing
        }
        else if( CMD.startsWith("mc(") )
        {
          // Format is "mc(x,y)". For example, "mc(12,40)" passes 12 and 40 to myMousePressed. The
          // first argument ends at the first comma and the second at the first ')'. A missing
          // comma or ')' throws from substring.
          int comma_at = CMD.indexOf(",");
          String next_arg = CMD.substring(3,comma_at);
          String prev_arg = CMD.substring(comma_at+1,CMD.indexOf(")"));
          TEL.equaCanvas.myMousePressed(
                  Integer.parseInt(next_arg),
                  Integer.parseInt(prev_arg) );
        }
        else if ( CMD.startsWith("md(") )
        {
          // "md(" and "mnd(" replay the same drag and differ only in this flag. "md" marks the
          // drag as continuing an existing selection.
          TEL.isNewSelection = false ;
          int comma_at1 = CMD.indexOf(",");
          // The prefix "md(" is 3 characters, so the first argument starts at index 3.
          String next_arg1 = CMD.substring(3,comma_at1);
          int comma_at2 = CMD.indexOf(",",comma_at1+1);
          String next_arg2 = CMD.substring(comma_at1+1,comma_at2);
          int comma_at3 = CMD.indexOf(",",comma_at2+1);
          String next_arg3 = CMD.substring(comma_at2+1,comma_at3);
          // The closing ')' is searched for only after the third comma. This keeps the fourth
          // argument bounded even if earlier text contains ')'.
          String next_arg4 = CMD.substring(comma_at3+1,CMD.indexOf(")",comma_at3+1));
          // The first two arguments are stored on the canvas as X and Y before the drag call. Only
          // the last two are passed to myMouseDragged. For example, "md(5,6,30,8)" sets X=5 and
          // Y=6, then drags with 30 and 8. The assignments must come first so the drag call sees
          // them.
          TEL.equaCanvas.X = Integer.parseInt(next_arg1);
          TEL.equaCanvas.Y = Integer.parseInt(next_arg2);
          TEL.equaCanvas.myMouseDragged(
                  Integer.parseInt(next_arg3),
                  Integer.parseInt(next_arg4),
                  null );
        }
        else if ( CMD.startsWith("mnd(") )
        {
          // "mnd" marks the drag as starting a new selection.
          TEL.isNewSelection = true ;
          int comma_at1 = CMD.indexOf(",");
          // The prefix "mnd(" is 4 characters, so the first argument starts at index 4 here, not
          // 3.
          String next_arg1 = CMD.substring(4,comma_at1);
          int comma_at2 = CMD.indexOf(",",comma_at1+1);
          String next_arg2 = CMD.substring(comma_at1+1,comma_at2);
          int comma_at3 = CMD.indexOf(",",comma_at2+1);
          String next_arg3 = CMD.substring(comma_at2+1,comma_at3);
          String next_arg4 = CMD.substring(comma_at3+1,CMD.indexOf(")",comma_at3+1));
          // As in the "md(" branch, the start point goes to X and Y before the drag call uses the
          // last two numbers.
          TEL.equaCanvas.X = Integer.parseInt(next_arg1);
          TEL.equaCanvas.Y = Integer.parseInt(next_arg2);
          TEL.equaCanvas.myMouseDragged(
                  Integer.parseInt(next_arg3),
                  Integer.parseInt(next_arg4),
                  null );
        }
        else if (CMD.equals("+"))
          TEL.OnEvent( (int)'+' );
        else if (CMD.equals("-"))
          TEL.OnEvent( (int)'-' );
        else if (CMD.equals(":"))
          TEL.OnEvent( (int)':' );
        else if (CMD.equals("*"))
          TEL.OnEvent( (int)'*' );
        else if (CMD.equals("%"))
          TEL.OnEvent( (int)'%' );
        else if (CMD.equals("("))
          TEL.OnEvent( (int)'(' );
        else if (CMD.equals(")"))
          TEL.OnEvent( (int)')' );
        else if (CMD.equals("."))
          TEL.OnEvent( (int)'.' );
        else if (CMD.equals(","))
          TEL.OnEvent( (int)',' );
        else if (CMD.equals("/"))
          TEL.OnEvent( (int)'/' );
        else if (CMD.equals("^"))
          TEL.OnEvent( (int)'^' );
        else if (CMD.equals("<"))
          TEL.OnEvent( (int)'<' );
        else if (CMD.equals(">"))
          TEL.OnEvent( (int)'>' );
        else if (CMD.equals("="))
          TEL.OnEvent( (int)'=' );
        else if (CMD.equals("backspace"))
          TEL.OnEvent(KeyEvent.VK_BACK_SPACE );
        else if (CMD.equals("delete"))
          TEL.OnEvent( 10127 );
        else if (CMD.equals("tab"))
          TEL.OnEvent(KeyEvent.VK_TAB );
        else if (CMD.equals("stab"))
          TEL.OnEvent(KeyEvent.VK_TAB,false,true,false );
        else if (CMD.equals("enter"))
          TEL.OnEvent(KeyEvent.VK_ENTER );
        else if (CMD.equals("32"))
          TEL.OnEvent( 32 );
        else if (CMD.equals("91"))
          TEL.OnEvent( 91 );
        else if (CMD.equals("93"))
          TEL.OnEvent( 93 );
        else if (CMD.equals("123"))
          TEL.OnEvent( 123 );
        else if (CMD.equals("125"))
          TEL.OnEvent( 125 );
        else if (CMD.equals("leftkey"))
          TEL.OnEvent( 10037 );
        else if (CMD.equals("rightkey"))
          TEL.OnEvent( 10039 );
        else if (CMD.equals("upkey"))
          TEL.OnEvent( 10038 );
        else if (CMD.equals("downkey"))
          TEL.OnEvent( 10040 );
        else if (CMD.equals("end"))
          TEL.OnEvent( 10035 );
        else if (CMD.equals("home"))
          TEL.OnEvent( 10036 );
        else if (CMD.equals("div"))
          TEL.OnEvent( 2200 );
        else if (CMD.equals("mixednb"))
          TEL.OnEvent( 2201 );
        else if (CMD.equals("sqrt"))
          TEL.OnEvent( 2202 );
        else if (CMD.equals("exp"))
          TEL.OnEvent( 2220 );
        else if (CMD.equals("intvalue"))
          TEL.OnEvent( 2199 );
        else if (CMD.equals("abs"))
          TEL.OnEvent( 2203 );
        else if (CMD.equals("pow"))
          TEL.OnEvent( 2204 );
        else if (CMD.equals("sub"))
          TEL.OnEvent( 2205 );
        else if (CMD.equals("bar"))
          TEL.OnEvent( 2209 );
        else if (CMD.equals("times"))
          TEL.OnEvent( 2210 );
        else if (CMD.equals("square"))
          TEL.OnEvent( 2260 );
        else if (CMD.equals("cube"))
          TEL.OnEvent( 2261 );
        else if (CMD.equals("cubrt"))
          TEL.OnEvent( 2221 );
        else if (CMD.equals("inverse"))
          TEL.OnEvent( 2262 );
        else if (CMD.equals("divs"))
          TEL.OnEvent( 2399 );
        else if (CMD.equals("divslash"))
          TEL.OnEvent( 2480 );
        else if (CMD.equals("dot"))
          TEL.OnEvent( 2353 );
        else if (CMD.equals("pair"))
          TEL.OnEvent( 2354 );
        else if (CMD.equals("interval"))
          TEL.OnEvent( 2488 );
        else if (CMD.equalsIgnoreCase("intervalOC"))
          TEL.OnEvent( 2495 );
        else if (CMD.equalsIgnoreCase("intervalCO"))
          TEL.OnEvent( 2496 );
        else if (CMD.equals("comp"))
          TEL.OnEvent( 2352 );
        else if (CMD.equals("percent"))
          TEL.OnEvent( 2211 );
        else if (CMD.equals("less"))
          TEL.OnEvent( 2212 );
        else if (CMD.equals("greater"))
          TEL.OnEvent( 2213 );
        else if (CMD.equals("lessequal"))
          TEL.OnEvent( 2214 );
        else if (CMD.equals("greaterequal"))
          TEL.OnEvent( 2215 );
        else if (CMD.equals("or"))
          TEL.OnEvent( 2336 );
        else if (CMD.equals("and"))
          TEL.OnEvent( 2337 );
        else if (CMD.equals("in"))
          TEL.OnEvent( 2338 );
        else if (CMD.equals("equals"))
          TEL.OnEvent( 2216 );
        else if (CMD.equals("notequal"))
          TEL.OnEvent( 2217 );
        else if (CMD.equals("nosolution"))
          TEL.OnEvent( 2218 );
        else if (CMD.equals("infinitelymany"))
          TEL.OnEvent( 2222 );
        else if (CMD.equals("doesnotexist"))
          TEL.OnEvent( 2223 );
        else if (CMD.equals("nomode"))
          TEL.OnEvent( 2224 );
        else if (CMD.equals("cantfactor"))
          TEL.OnEvent( 2225 );
        else if (CMD.equals("realline"))
          TEL.OnEvent( 2219 );
        else if (CMD.equals("nroot"))
          TEL.OnEvent( 2348 );
        else if (CMD.equals("ln"))
          TEL.OnEvent( 2349 );
        else if (CMD.equals("log"))
          TEL.OnEvent( 2350 );
        else if (CMD.equals("logn"))
          TEL.OnEvent( 2351 );
        else if (CMD.equals("list"))
          TEL.OnEvent( 2013 );
        else if (CMD.equals("infinity"))
          TEL.OnEvent( 2346 );
        else if (CMD.equals("neginfinity"))
          TEL.OnEvent( 2397 );
        else if (CMD.equals("reals"))
          TEL.OnEvent( 2355 );
        else if (CMD.equals("xinr"))
          TEL.OnEvent( 2356 );
        else if (CMD.equals("emptyset"))
          TEL.OnEvent( 2331 );
        else if (CMD.equals("pi"))
          TEL.OnEvent( 2347 );
        else if (CMD.equals("exp_"))
          TEL.OnEvent( 2398 );
        else if (CMD.equals("theta"))
          TEL.OnEvent( 2360 );
        else if (CMD.equals("omega"))
          TEL.OnEvent( 2500 );
        else if (CMD.equals("rad"))
          TEL.OnEvent( 2361 );
        else if (CMD.equals("reset"))
          TEL.OnEvent( 3002 );
        else if (CMD.equals("undo"))
          TEL.OnEvent( 3003 );
        else if (CMD.equals("union"))
          TEL.OnEvent( 2342 );
        else if (CMD.equals("degree"))
          TEL.OnEvent( 2357 );
        else if (CMD.equals("minute"))
          TEL.OnEvent( 2358 );
        else if (CMD.equals("second"))
          TEL.OnEvent( 2359 );
        else if (CMD.equals("sin"))
          TEL.OnEvent( 2300 );
        else if (CMD.equals("cos"))
          TEL.OnEvent( 2301 );
        else if (CMD.equals("tan"))
          TEL.OnEvent( 2302 );
        else if (CMD.equals("csc"))
          TEL.OnEvent( 2303 );
        else if (CMD.equals("sec"))
          TEL.OnEvent( 2304 );
        else if (CMD.equals("cot"))
          TEL.OnEvent( 2305 );
        else if (CMD.equals("sinn"))
          TEL.OnEvent( 2391 );
        else if (CMD.equals("cosn"))
          TEL.OnEvent( 2392 );
        else if (CMD.equals("tann"))
          TEL.OnEvent( 2393 );
        else if (CMD.equals("cscn"))
          TEL.OnEvent( 2394 );
        else if (CMD.equals("secn"))
          TEL.OnEvent( 2395 );
        else if (CMD.equals("cotn"))
          TEL.OnEvent( 2396 );
        else if (CMD.equals("integers"))
          TEL.OnEvent( 2368 );
        else if (CMD.equals("nPinInZ"))
          TEL.OnEvent( 2530 );
        else if (CMD.equals("undefined"))
          TEL.OnEvent( 2369 );
        else if (CMD.equals("north"))
          TEL.OnEvent( 2370 );
        else if (CMD.equals("south"))
          TEL.OnEvent( 2371 );
        else if (CMD.equals("east"))
          TEL.OnEvent( 2372 );
        else if (CMD.equals("west"))
          TEL.OnEvent( 2373 );
        else if (CMD.equals("more"))
          TEL.OnEvent( 2374 );
        else if (CMD.equals("more2"))
          TEL.OnEvent( 2590 );
        else if (CMD.equals("mat11"))
          TEL.OnEvent( 2440 );
        else if (CMD.equals("mat22"))
          TEL.OnEvent( 2375 );
        else if (CMD.equals("mat21"))
          TEL.OnEvent( 2376 );
        else if (CMD.equals("mat12"))
          TEL.OnEvent( 2377 );
        else if (CMD.equals("det22"))
          TEL.OnEvent( 2378 );
        else if (CMD.equals("mat33"))
          TEL.OnEvent( 2379 );
        else if (CMD.equals("mat31"))
          TEL.OnEvent( 2380 );
        else if (CMD.equals("mat13"))
          TEL.OnEvent( 2381 );
        else if (CMD.equals("mat32"))
          TEL.OnEvent( 2382 );
        else if (CMD.equals("mat23"))
          TEL.OnEvent( 2383 );
        else if (CMD.equals("det33"))
          TEL.OnEvent( 2384 );
        else if (CMD.equals("mat34"))
          TEL.OnEvent( 2441 );
        else if (CMD.equals("mat43"))
          TEL.OnEvent( 2442 );
        else if (CMD.equals("mat44"))
          TEL.OnEvent( 2443 );
        else if (CMD.equals("det44"))
          TEL.OnEvent( 2444 );
        else if (CMD.equals("set"))
          TEL.OnEvent( 2332 );
        else if (CMD.equals("vector2"))
          TEL.OnEvent( 2385 );
        else if (CMD.equals("undefined2"))
          TEL.OnEvent( 2386 );
        else if (CMD.equals("suchthat"))
          TEL.OnEvent( 2387 );
        else if (CMD.equals("equivalent"))
          TEL.OnEvent( 2334 );
        else if (CMD.equals("parallel"))
          TEL.OnEvent( 2491 );
        else if (CMD.equals("perpendicular"))
          TEL.OnEvent( 2489 );
        else if (CMD.equals("equivalent2"))
          TEL.OnEvent( 2490 );
        else if (CMD.equals("congruent"))
          TEL.OnEvent( 2487 );
        else if (CMD.equals("approx"))
          TEL.OnEvent( 2511 );
        else if (CMD.equals("angle"))
          TEL.OnEvent( 2638 );
        else if (CMD.equals("triangle"))
          TEL.OnEvent( 2639 );
        else if (CMD.equals("arc"))
          TEL.OnEvent( 2630 );
        else if (CMD.equals("measure"))
          TEL.OnEvent( 2631 );
        else if (CMD.equals("segment"))
          TEL.OnEvent( 2648 );
        else if (CMD.equals("val_0"))
          TEL.OnEvent( 2632 );
        else if (CMD.equals("val_90"))
          TEL.OnEvent( 2633 );
        else if (CMD.equals("val_180"))
          TEL.OnEvent( 2634 );
        else if (CMD.equals("val_0d"))
          TEL.OnEvent( 2635 );
        else if (CMD.equals("val_90d"))
          TEL.OnEvent( 2636 );
        else if (CMD.equals("val_180d"))
          TEL.OnEvent( 2637 );
        else if (CMD.equals("bisect"))
          TEL.OnEvent( 2640 );
        else if (CMD.equals("ismidpoint"))
          TEL.OnEvent( 2641 );
        else if (CMD.equals("isright"))
          TEL.OnEvent( 2642 );
        else if (CMD.equals("aresuppang"))
          TEL.OnEvent( 2643 );
        else if (CMD.equals("arecompang"))
          TEL.OnEvent( 2644 );
        else if (CMD.equals("perpbisect"))
          TEL.OnEvent( 2645 );
        else if (CMD.equals("isparallelogram"))
          TEL.OnEvent( 2646 );
        else if (CMD.equals("isrectangle"))
          TEL.OnEvent( 2647 );
        else if (CMD.equals("arctan"))
          TEL.OnEvent( 2308 );
        else if (CMD.equals("arccos"))
          TEL.OnEvent( 2307 );
        else if (CMD.equals("arcsin"))
          TEL.OnEvent( 2306 );
        else if (CMD.equals("arccot"))
          TEL.OnEvent( 2311 );
        else if (CMD.equals("newline"))
          TEL.OnEvent( 2400 );
        else if (CMD.equals("delline"))
          TEL.OnEvent( 2401 );
        else if (CMD.equals("clearline"))
          TEL.OnEvent( 2402 );
        else if (CMD.equals("rule_co_function"))
          TEL.OnEvent( 2407 );
        else if (CMD.equals("rule_double_angle"))
          TEL.OnEvent( 2408 );
        else if (CMD.equals("rule_sum_diff"))
          TEL.OnEvent( 2409 );
        else if (CMD.equals("rule_no_rule"))
          TEL.OnEvent( 2410 );
        else if (CMD.equals("rule_alge"))
          TEL.OnEvent( 2411 );
        else if (CMD.equals("rule_pythagor"))
          TEL.OnEvent( 2412 );
        else if (CMD.equals("rule_def_of_sec"))
          TEL.OnEvent( 2413 );
        else if (CMD.equals("rule_def_of_csc"))
          TEL.OnEvent( 2414 );
        else if (CMD.equals("rule_def_of_tan"))
          TEL.OnEvent( 2415 );
        else if (CMD.equals("rule_def_of_cot"))
          TEL.OnEvent( 2416 );
        else if (CMD.equals("rule_sum_sin"))
          TEL.OnEvent( 2417 );
        else if (CMD.equals("rule_sum_cos"))
          TEL.OnEvent( 2418 );
        else if (CMD.equals("rule_sum_tan"))
          TEL.OnEvent( 2419 );
        else if (CMD.equals("rule_odd_even"))
          TEL.OnEvent( 2420 );
        else if (CMD.equals("rule_plus_1"))
          TEL.OnEvent( 2421 );
        else if (CMD.equals("rule_plus_2"))
          TEL.OnEvent( 2422 );
        else if (CMD.equals("rule_plus_3"))
          TEL.OnEvent( 2423 );
        else if (CMD.equals("rule_plus_4"))
          TEL.OnEvent( 2424 );
        else if (CMD.equals("rule_plus_5"))
          TEL.OnEvent( 2425 );
        else if (CMD.equals("rule_conv_sc"))
          TEL.OnEvent( 2426 );
        else if (CMD.equals("rule_reciprocal"))
          TEL.OnEvent( 2427 );
        else if (CMD.equals("rule_quotient"))
          TEL.OnEvent( 2428 );
        else if (CMD.equals("rule_evaluation"))
          TEL.OnEvent( 2429 );
        else if (CMD.equals("sin_"))
           TEL.OnEvent( 2430 );
         else if (CMD.equals("cos_"))
           TEL.OnEvent( 2431 );
         else if (CMD.equals("tan_"))
           TEL.OnEvent( 2432 );
         else if (CMD.equals("cot_"))
           TEL.OnEvent( 2433 );
         else if (CMD.equals("arcsin_"))
           TEL.OnEvent( 2434 );
         else if (CMD.equals("arccos_"))
           TEL.OnEvent( 2435 );
         else if (CMD.equals("arctan_"))
           TEL.OnEvent( 2436 );
         else if (CMD.equals("arccot_"))
           TEL.OnEvent( 2437 );
         else if (CMD.equals("ln_"))
           TEL.OnEvent( 2438 );
         else if (CMD.equals("log_"))
           TEL.OnEvent( 2439 );
         else if (CMD.equals("normal"))
           TEL.OnEvent( 2445 );
         else if (CMD.equals("chisq"))
           TEL.OnEvent( 2446 );
         else if (CMD.equals("normal_inv"))
           TEL.OnEvent( 2447 );
         else if (CMD.equals("chisq_inv"))
           TEL.OnEvent( 2448 );
        else if (CMD.equals("student"))
           TEL.OnEvent( 2449 );
         else if (CMD.equals("student_inv"))
           TEL.OnEvent( 2450 );
         else if (CMD.equals("fischer"))
           TEL.OnEvent( 2451 );
         else if (CMD.equals("fischer_inv"))
           TEL.OnEvent( 2452 ) ;
         else if (CMD.equals("mu"))
           TEL.OnEvent( 2453 ) ;
         else if (CMD.equals("p_hat"))
           TEL.OnEvent( 2454 ) ;
         else if (CMD.equals("sigma"))
           TEL.OnEvent( 2455 ) ;
         else if (CMD.equals("cap_delta"))
           TEL.OnEvent( 2504 ) ;
         else if (CMD.equals("asterik"))
           TEL.OnEvent( 2539 ) ;
         else if (CMD.equals("lambda"))
           TEL.OnEvent( 2589 ) ;
         else if (CMD.equals("alpha"))
           TEL.OnEvent( 2982 ) ;
         else if (CMD.equals("x_bar"))
           TEL.OnEvent( 2456 ) ;
         else if (CMD.equals("s_p"))
           TEL.OnEvent( 2457 ) ;
         else if (CMD.equals("s_s"))
           TEL.OnEvent( 2458 ) ;
         else if (CMD.equals("s_r"))
           TEL.OnEvent( 2545 ) ;
         else if (CMD.equals("s_b"))
           TEL.OnEvent( 2546 ) ;
         else if (CMD.equals("cm"))
           TEL.OnEvent( 2459 ) ;
         else if (CMD.equals("mt"))
           TEL.OnEvent( 2460 ) ;
         else if (CMD.equals("ft"))
           TEL.OnEvent( 2461 ) ;
         else if (CMD.equals("pie"))
           TEL.OnEvent( 2531 ) ;
         else if (CMD.equals("inch"))
           TEL.OnEvent( 2462 ) ;
         else if (CMD.equals("pulg"))
           TEL.OnEvent( 2534 ) ;
         else if (CMD.equals("yd"))
           TEL.OnEvent( 2463 ) ;
         else if (CMD.equals("sort"))
           TEL.OnEvent( 2464 ) ;
         else if (CMD.equals("plusminus"))
           TEL.OnEvent( 2465 );
         else if (CMD.equals("nu"))
           TEL.OnEvent( 2466 );
         else if (CMD.equals("chi"))
           TEL.OnEvent( 2467 );
         else if (CMD.equals("average"))
           TEL.OnEvent( 2468 );
         else if (CMD.equals("deviation"))
           TEL.OnEvent( 2469 );
         else if (CMD.equals("cm^2"))
           TEL.OnEvent( 2470 ) ;
         else if (CMD.equals("mt^2"))
           TEL.OnEvent( 2471 ) ;
         else if (CMD.equals("ft^2"))
           TEL.OnEvent( 2472 ) ;
         else if (CMD.equals("pie^2"))
           TEL.OnEvent( 2532 ) ;
         else if (CMD.equals("inch^2"))
           TEL.OnEvent( 2473 ) ;
         else if (CMD.equals("pulg^2"))
           TEL.OnEvent( 2535 ) ;
         else if (CMD.equals("yd^2"))
           TEL.OnEvent( 2474 ) ;
         else if (CMD.equals("cm^3"))
           TEL.OnEvent( 2475 ) ;
         else if (CMD.equals("mt^3"))
           TEL.OnEvent( 2476 ) ;
         else if (CMD.equals("ft^3"))
           TEL.OnEvent( 2477 ) ;
         else if (CMD.equals("pie^3"))
           TEL.OnEvent( 2533 ) ;
         else if (CMD.equals("inch^3"))
           TEL.OnEvent( 2478 ) ;
         else if (CMD.equals("pulg^3"))
           TEL.OnEvent( 2536 ) ;
         else if (CMD.equals("yd^3"))
           TEL.OnEvent( 2479 ) ;
         else if (CMD.equals("rho"))
           TEL.OnEvent( 2481 ) ;
         else if (CMD.equals("beta"))
           TEL.OnEvent( 2482 ) ;
         else if (CMD.equals("sum"))
           TEL.OnEvent( 2483 ) ;
         else if (CMD.equals("sumx2"))
           TEL.OnEvent( 2485 ) ;
         else if (CMD.equals("binomial"))
           TEL.OnEvent( 2486 ) ;
         else if (CMD.equals("decsci"))
           TEL.OnEvent( 4003 ) ;
         else if (CMD.equals("store"))
           TEL.OnEvent( 3010 ) ;
         else if (CMD.equals("storeplus"))
           TEL.OnEvent( 3011 ) ;
         else if (CMD.equals("recall"))
           TEL.OnEvent( 3012 ) ;
         else if (CMD.equals("clearmemory"))
           TEL.OnEvent( 3013 ) ;
         else if (CMD.equals("sendtoansed"))
           TEL.OnEvent( 3020 ) ;
         else if (CMD.equals("copycalc"))
           TEL.OnEvent( 3021 ) ;
         else if (CMD.equals("eval"))
           TEL.OnEvent( 3008 ) ;
         else if (CMD.equals("eval2"))
           TEL.OnEvent( 3009 ) ;
         else if (CMD.equals("dotdotdot"))
           TEL.OnEvent( 2492 ) ;
         else if (CMD.equals("am"))
           TEL.OnEvent( 2493 ) ;
         else if (CMD.equals("pm"))
           TEL.OnEvent( 2494 ) ;
         else if (CMD.equals("s_parallel"))
           TEL.OnEvent( 2497 ) ;
         else if (CMD.equals("s_perpendicular"))
           TEL.OnEvent( 2498 ) ;
         else if (CMD.equals("conjunction"))
           TEL.OnEvent( 2499 ) ;
         else if (CMD.equals("disjunction"))
           TEL.OnEvent( 2501 ) ;
         else if (CMD.equals("altconjunction"))
           TEL.OnEvent( 2502 ) ;
         else if (CMD.equals("negation"))
           TEL.OnEvent( 2503 ) ;
         else if (CMD.equals("p_1"))
           TEL.OnEvent( 2505 ) ;
         else if (CMD.equals("p_2"))
           TEL.OnEvent( 2506 ) ;
         else if (CMD.equals("mu_1"))
           TEL.OnEvent( 2507 ) ;
         else if (CMD.equals("mu_2"))
           TEL.OnEvent( 2508 ) ;
         else if (CMD.equals("sigma_1"))
           TEL.OnEvent( 2509 ) ;
         else if (CMD.equals("sigma_2"))
           TEL.OnEvent( 2510 ) ;
         else if (CMD.equals("p-hat_1"))
           TEL.OnEvent( 2555 ) ;
         else if (CMD.equals("p-hat_2"))
           TEL.OnEvent( 2556 ) ;
         else if (CMD.equals("x-bar_1"))
           TEL.OnEvent( 2557 ) ;
         else if (CMD.equals("x-bar_2"))
           TEL.OnEvent( 2558 ) ;
         else if (CMD.equals("s_1"))
           TEL.OnEvent( 2559 ) ;
         else if (CMD.equals("s_2"))
           TEL.OnEvent( 2560 ) ;
         else if (CMD.equals("mu_d"))
           TEL.OnEvent( 2561 ) ;
         else if (CMD.equals("electron"))
           TEL.OnEvent( 2564 ) ;
         else if (CMD.equals("proton"))
           TEL.OnEvent( 2565 ) ;
         else if (CMD.equals("neutron"))
           TEL.OnEvent( 2566 ) ;
         else if (CMD.equals("chemC"))
           TEL.OnEvent( 2567 ) ;
         else if (CMD.equals("chemH"))
           TEL.OnEvent( 2568 ) ;
        else if (CMD.equals("chemO"))
           TEL.OnEvent( 2569 ) ;
         else if (CMD.equals("gcfunction"))
           TEL.OnEvent( 2512 ) ;
         else if (CMD.equals("gcparametric"))
           TEL.OnEvent( 2513 ) ;
         else if (CMD.equals("gcpolar"))
           TEL.OnEvent( 2514 ) ;
         else if (CMD.equals("dc"))
           {
             // The caret is erased before the whole equation is dragged and redrawn afterwards.
             // This keeps the caret from being painted at a stale position while the selection
             // changes.
             TEL.equaCanvas.EraseCaret();
             TEL.theMakeEquation.GetEquation().dragAll();
             TEL.equaCanvas.DrawCaret();
           }
         else if (CMD.equals("calcpar"))
           TEL.OnEvent( 2515 );
         else if (CMD.equals("mm"))
           TEL.OnEvent( 2516 );
         else if (CMD.equals("km"))
           TEL.OnEvent( 2517 );
         else if (CMD.equals("gram"))
           TEL.OnEvent( 2518 );
         else if (CMD.equals("kg"))
           TEL.OnEvent( 2519 );
         else if (CMD.equals("liter"))
           TEL.OnEvent( 2520 );
         else if (CMD.equals("mL"))
           TEL.OnEvent( 2521 );
         else if (CMD.equals("lb"))
           TEL.OnEvent( 2522 );
         else if (CMD.equals("oz"))
           TEL.OnEvent( 2523 );
         else if (CMD.equals("floz"))
           TEL.OnEvent( 2524 );
         else if (CMD.equals("ozliq"))
           TEL.OnEvent( 2537 );
         else if (CMD.equals("tz"))
           TEL.OnEvent( 2538 );
         else if (CMD.equals("cup"))
           TEL.OnEvent( 2525 );
         else if (CMD.equals("pt"))
           TEL.OnEvent( 2526 );
         else if (CMD.equals("qt"))
           TEL.OnEvent( 2527 );
         else if (CMD.equals("gal"))
           TEL.OnEvent( 2528 );
         else if (CMD.equals("mg"))
           TEL.OnEvent( 2529 );
         else if (CMD.equals("kL"))
           TEL.OnEvent( 2594 );
         else if (CMD.equals("mm^2"))
           TEL.OnEvent( 2541 );
         else if (CMD.equals("km^2"))
           TEL.OnEvent( 2542 );
         else if (CMD.equals("mm^3"))
           TEL.OnEvent( 2543 );
         else if (CMD.equals("km^3"))
           TEL.OnEvent( 2544 );
         else if (CMD.equals("dm"))
           TEL.OnEvent( 2547 );
         else if (CMD.equals("dm^2"))
           TEL.OnEvent( 2548 );
         else if (CMD.equals("dm^3"))
           TEL.OnEvent( 2549 );
         else if (CMD.equals("dam"))
           TEL.OnEvent( 2550 );
         else if (CMD.equals("dam^2"))
           TEL.OnEvent( 2551 );
         else if (CMD.equals("dam^3"))
           TEL.OnEvent( 2552 );
         else if (CMD.equals("implies"))
           TEL.OnEvent( 2335 );
         else if (CMD.equals("chemarrow"))
           TEL.OnEvent( 2562 );
         else if (CMD.equals("chemdblarrow"))
           TEL.OnEvent( 2563 );
         else if (CMD.equals("PV1"))
           TEL.OnEvent( 3022 );
         else if (CMD.equals("PVOA"))
           TEL.OnEvent( 3023 );
         else if (CMD.equals("scinot"))
           TEL.OnEvent( 2570 );
         else if (CMD.equals("plusminus1"))
           TEL.OnEvent( 2571 );
         else if (CMD.equals("tenpower"))
           TEL.OnEvent( 2572 );
         else if (CMD.equals("permutation"))
           TEL.OnEvent( 2573 );
         else if (CMD.equals("combination"))
           TEL.OnEvent( 2574 );
         else if (CMD.equals("complex"))
           TEL.OnEvent( 2575 );
         else if (CMD.equals("complex_minus"))
           TEL.OnEvent( 9575 );
         else if (CMD.equals("complex_polar"))
           TEL.OnEvent( 2576 );
         else if (CMD.equals("factorial"))
           TEL.OnEvent( 2577 );
         else if (CMD.equals("sumn"))
           TEL.OnEvent( 2578 );
         else if (CMD.equals("toexp"))
           TEL.OnEvent( 2579 );
         else if (CMD.equals("torect"))
           TEL.OnEvent( 2580 );
         else if (CMD.equals("tofrac"))
           TEL.OnEvent( 2581 );
         else if (CMD.equals("tosci"))
           TEL.OnEvent( 2582 );
         else if (CMD.startsWith("WARNING")||CMD.startsWith("ERROR"))
           {
            // This branch is taken only for commands that start with "WARNING" or "ERROR". Any
            // such command that matches none of the names below replays nothing.
            if      (CMD.equals("ratio"))
            TEL.OnEvent( 2583 );
           else if (CMD.equals("line"))
            TEL.OnEvent( 2585 );
           else if (CMD.equals("ray"))
            TEL.OnEvent( 2584 );
           else if (CMD.equals("pound"))
            TEL.OnEvent( 2587 );
           else if (CMD.equals("lim"))
            TEL.OnEvent( 2403 );
           else if (CMD.equals("gamma"))
            TEL.OnEvent( 2591 );
           else if (CMD.equals("oneoverxansed"))
            TEL.OnEvent( 2592 );
           }
         else
          TEL.OnEvent( (int) CMD.charAt(0) );

    // Every command, including the ignored focus entries, ends with a repaint and a caret redraw.
    // This keeps the display in step after each replayed step.
    TEL.repaint();
    TEL.equaCanvas.RedrawCaret();
    // The returned value is the stamped duration only. It is not the time the replay took.
    return duration ;
  }

}
