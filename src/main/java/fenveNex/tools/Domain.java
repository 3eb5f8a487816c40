/*
 * Parses the description of a domain of items from panel parameters into class-wide hashtables,
 * then binds one instance to those entries and answers queries over item sets. Tables are keyed by
 * domain name, or by domain name plus a module suffix such as "_m1", so instances sharing a name
 * share parsed data and a later construction overwrites earlier entries. The main constructor
 * reads items, per-module slices, TOC order, labels and subdomain filters, default and user masks,
 * bias, closure and colors, then loads language strings and calls buildData, which runs initMasks
 * before setModule. Afterwards getBitState and hextobin turn strings into BitState objects,
 * extract and merge move states between a domain and a subdomain through its filter, and
 * getClosure, getHasse and getStructure build their objects on first request and cache them in the
 * static tables.
 */
package fenveNex.tools;

import fenveNex.Pack;
import fenveNex.general.BitState;
import fenveNex.general.ClosureMatrix;
import fenveNex.general.HasseMatrix;
import fenveNex.general.KnowledgeStructure;
import fenveNex.panel.PanelApplet;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Domain {

    /* shared tables - one entry by domain (or by domain and module) */
    public static Hashtable table             = new Hashtable (); // String[] - items
    static Hashtable tableHasse        = new Hashtable (); // HasseMatrix - hasse matrix cache
    /**
     * getClosure reads this String[] as the input for a new ClosureMatrix when tableClosureMatrix
     * has no entry for the domain name.
     */
    static Hashtable tableClosure      = new Hashtable (); // String[] - closure
    /**
     * Keyed by domain; getBias parses the character at an item's index as that item's single-digit
     * value.
     */
    static Hashtable tableBias         = new Hashtable (); // String - bias
    static Hashtable tableGrade        = new Hashtable (); // String - grade
    /**
     * These four tables hold one double per item, parsed from comma lists and keyed by domain
     * only; buildData copies them into fields read by the getters, which answer -1 when absent.
     */
    static Hashtable tableMultCorrect  = new Hashtable (); // double[] - multCorrect
    static Hashtable tableMultIncorrect= new Hashtable (); // double[] - multIncorrect
    static Hashtable tableCareless     = new Hashtable (); // double[] - careless
    static Hashtable tableLuckyguess   = new Hashtable (); // double[] - luckyguess
    /**
     * The mask tables below are filled by initMasks and keyed by domain name alone, so every
     * module of a domain sees the same masks.
     */
    static Hashtable tableSkipAssess   = new Hashtable (); // SkipAssess;
    static Hashtable tableSkipLearn    = new Hashtable (); // SkipLearn;
    static Hashtable tableSkipSystem   = new Hashtable (); // SkipSystem = SkipAssess and SkipLearn, used to store memory.
    static Hashtable tableSkipHardware = new Hashtable (); // SkipHardware - can differ from SkipLearn and SkipAssess
    /**
     * Defaults from the default_assess_mask_ and default_learn_mask_ parameters, or empty
     * BitStates from the item-list constructor; initMasks starts from these before adding user
     * masks.
     */
    public static Hashtable tableSkipAssessOrig = new Hashtable (); // SkipAssessOrig
    public static Hashtable tableSkipLearnOrig  = new Hashtable (); // SkipLearnOrig
    /**
     * Complements stored by initMasks next to each mask so the Cplt getters return them without
     * recomputing.
     */
    static Hashtable tableSkipAssessCplt = new Hashtable (); // SkipAssessCplt
    static Hashtable tableSkipLearnCplt  = new Hashtable (); // SkipLearnCplt
    static Hashtable tableSkipSystemCplt = new Hashtable (); // SkipSystemCplt

    /**
     * Keyed by domain plus module suffix; each value maps a subdomain name to a BitState over the
     * domain's items marking which items belong to it.
     */
    public static Hashtable tableFilters           = new Hashtable (); // Hashtable of filters (depending on module)
    /**
     * Keyed by subdomain plus module suffix; the raw string is handed to unfoldStructure as the
     * size when loadStructure builds that subdomain's structure.
     */
    public static Hashtable tableSizeStructure     = new Hashtable (); // sizeStructure (depending on module)
    /**
     * Keyed like tableFilters; each value maps a subdomain name to its item names, rebuilt with
     * the subdomain name as prefix, in domain order.
     */
    public static Hashtable tableSubdomains        = new Hashtable (); // filters: keys define names subdomains, elements define included items.
    /**
     * Holds an int array of (width+1) times the number of map_index_ tokens entries, filled in
     * order from map_colors_; getColorArray returns it.
     */
    static Hashtable tableColorMap     = new Hashtable (); // colorMap table
    /**
     * Vector of the map_index_ tokens, returned by getIndexColorArray.
     */
    static Hashtable tableIndexMap     = new Hashtable (); // indexMap table

    /**
     * Keyed by domain plus module suffix; entry i is the domain index of the item shown at rank i.
     */
    static Hashtable tableTocOrder         = new Hashtable (); // int[]
    /**
     * Same key and length as the matching tableTocOrder entry; getItemsTocOrder reads the third
     * space-separated token of a label as the topic header.
     */
    static Hashtable tableTocOrderLabel    = new Hashtable (); // String[] containing left label of each item in TOC.

    /**
     * Topic labels carry the prefix domain__, which is also how colors_ entries are keyed in
     * Colors.table.
     */
    static Hashtable tableTopics = new Hashtable (); // Vector of items, each containing at position 0 the label of the topic, and at position 1 its BitState.

    /* topology representation */
    public static Hashtable tableHasseMatrix= new Hashtable ();
    /**
     * Keyed by domain name only, so all modules share one closure; set by the constructor from
     * closure_ or built lazily by getClosure.
     */
    public static Hashtable tableClosureMatrix= new Hashtable ();

    //structure cache: keys must be domain-oriented
    public static Hashtable tableStructure = new Hashtable (); //String, KnowledgeStructure - structures

    public static boolean isSimu = false;

    /* instance variables */

    protected String domain; // name of the current domain
    /**
     * Holds "" or "_" plus the module name as made by make_Name; setModule compares against it to
     * skip reloading, and lookups append it to the domain name to form table keys.
     */
    protected String moduleInMemory; // suffix of the module currently loaded
    /**
     * Full item names: domain_token when read from items_ parameters, the raw tokens when given to
     * the item-list constructor; getIndex and getBitState(Vector) match against them exactly.
     */
    protected String []items;
    protected String bias;
    protected int []tocOrder; // entry i: index of the item at rank i in TOC order.
    protected double []multCorrect;
    protected double []multIncorrect;
    protected double []careless;
    protected double []luckyguess;
    protected String []tocOrderLabel; // String[] containing left label of each item in TOC.


    public Hashtable filters; // filters: keys define names subdomains, elements define filters.
    public Hashtable subdomains; // filters: keys define names subdomains, elements define an array of items in each subdomain.
    protected Vector []categories;

    /**
     * Key under which Pack memory keeps this user's assess, learn and hardware masks.
     */
    public String myMagic;


    /* internal oriented functions */

    private static String make_Name(String moduleName) {
        // Turns a null or empty module into "" and anything else into "_" plus the name, so module
        // m1 of domain d gives the key d_m1 and the default module the key d.
        return ((moduleName==null)||(moduleName.length()==0))?"":("_".concat(moduleName));
    }

    /**
     * Builds the effective masks. Assess and learn are the defaults from the Orig tables, unioned
     * with any user mask kept in Pack memory under myMagic. Hardware is the stored mask alone, or
     * an empty BitState. System is the intersection of assess and learn. Complements are cached
     * alongside. A domain missing from the Orig tables starts from an empty mask.
     */
    public void initMasks() {
        String domain = getName();
        // 1. set bitSkipAssess
        BitState bitSkip = (BitState) tableSkipAssessOrig.get(domain);
        if (bitSkip == null) {
            bitSkip = new BitState(domain);
        }
        String bs = (String)Pack.getMemory("",myMagic, "maskAssess_"+domain);
        // Union can only add items to the default, so a stored user mask never removes an item
        // that the default already skips.
        if (bs != null ) {
            bitSkip = bitSkip.union(getBitState(bs));
        }
        tableSkipAssess.put(domain,bitSkip);
        tableSkipAssessCplt.put(domain,bitSkip.complement());

        // 2. set bitSkipLearn
        BitState bitSkipLearn = (BitState) tableSkipLearnOrig.get(domain);
        if (bitSkipLearn == null) {
            bitSkipLearn = new BitState(domain);
        }
        bs = (String)Pack.getMemory("",myMagic, "maskLearn_"+domain);
        if (bs != null )
        {
            bitSkipLearn = bitSkipLearn.union(getBitState(bs));
        }
        tableSkipLearn.put(domain,bitSkipLearn);
        tableSkipLearnCplt.put(domain,bitSkipLearn.complement());


        bs = (String)Pack.getMemory("",myMagic, "maskHardware_"+domain);

        BitState hdw = new BitState(domain);
        if (bs!=null) {
            hdw = getBitState(bs);
        }
        tableSkipHardware.put(domain,hdw);

        // 3. set bitSkipSystem = bitSkipAssess and bitSkipLearn
        BitState bitSkipSystem = bitSkip.inter(bitSkipLearn);
        tableSkipSystem.put(domain,bitSkipSystem);
        tableSkipSystemCplt.put(domain,bitSkipSystem.complement());

    }
    /**
     * Stores the string form in Pack memory for this user and rebuilds every mask, so the new mask
     * is unioned with the default and the system mask follows at once; the string takes any form
     * getBitState accepts.
     */
    public void setAssessMask(String bs) {
        Pack.setMemory("",myMagic,"maskAssess_"+getName(),bs);
        initMasks();
    }
    /**
     * Learn counterpart of setAssessMask, with the same full rebuild.
     */
    public void setLearnMask(String bs) {
        Pack.setMemory("",myMagic,"maskLearn_"+getName(),bs);
        initMasks();
    }

    /**
     * Copies the domain-keyed entries into fields, then builds masks before binding the module;
     * setModule is forced so module fields load even when moduleInMemory already matches. The
     * constructor passes its structureName here, so that name is the module loaded.
     */
    protected void buildData(String domain, String moduleName, int nbDisplayHierarchy) {
        this.domain = domain;
        items                = (String[]) table.get(domain);
        bias                 = (String) tableBias.get(domain);
        multCorrect          = (double []) tableMultCorrect.get(domain);
        multIncorrect        = (double []) tableMultIncorrect.get(domain);
        careless             = (double []) tableCareless.get(domain);
        luckyguess           = (double []) tableLuckyguess.get(domain);
        initMasks();
        setModule(moduleName,true);
    }

    /**
     * Reloads module data only when the module differs from the one in memory.
     */
    public void setModule(String moduleName) {
        setModule(moduleName, false);
    }

    protected void setModule(String moduleName, boolean forceSet) {
        // we have to check whether some variables need to be updated.
        String domain = getName();
        moduleName = make_Name(moduleName);

        // A null moduleInMemory means nothing is bound yet, so the first call always loads.
        if ((forceSet)|| (moduleInMemory == null) || (!moduleName.equals(moduleInMemory))) {
            String key = domain+moduleName;
            filters = (Hashtable) tableFilters.get(key); // filters: keys define names subdomains, elements define filters.
            subdomains = (Hashtable) tableSubdomains.get(key); // subdomains: keys define names subdomains, elements define subdomains for that item.
            tocOrder             = (int []) tableTocOrder.get(key);

            // Labels are replaced only when the module defines them, whereas filters, subdomains
            // and tocOrder are replaced even by null, so labels of an earlier module stay in
            // place.
            if (tableTocOrderLabel.get(key)!=null) {
                tocOrderLabel     = (String[]) tableTocOrderLabel.get(key);

            }



            // For each subdomain of the new module, clear BitState's cached data for that name,
            // record its width as the filter's item count, and drop any cached structure, so later
            // BitStates and structures follow the new module's filter.
            if (filters!=null) {
                Enumeration keyList = filters.keys();
                while (keyList.hasMoreElements()) {
                    String subdomain = (String) keyList.nextElement();
                    // *** 2. clean formats depending on domain variables
                    BitState.cleanDataTable(subdomain);
                    BitState.widthTable.put(subdomain,new Integer(((BitState)filters.get(subdomain)).card()));
                    tableStructure.remove(subdomain);
                }
            }

            moduleInMemory = moduleName;
        }
    }


    /**
     * Uses 2 for nbDisplayHierarchy and no structure name, so the default module is loaded.
     */
    public Domain (String domain, final String magic, final PanelApplet panel) {
        this (domain, 2, magic, panel, null);
    }
    public Domain (String domain, final String magic, final PanelApplet panel, String structureName) {
        this (domain, 2, magic, panel, structureName);
    }
    /**
     * Reads without entity decoding.
     */
    public String getDataDomain (PanelApplet panel, String parameter) {
        return getDataDomain(panel, parameter, false);
    }
    /**
     * Returns the panel parameter, or else the value stored in Pack memory under _zip_parameter_
     * plus the lowercased name, which is then set on the panel so later reads find it there.
     */
    public String getDataDomain (PanelApplet panel, String parameter, boolean protect) {
        String line = panel.getParameter(parameter);
        // decode &#x entities
        while ((!Pack.removeFix("feature0151"))&&(protect)&&(line !=null) &&(line.indexOf("&#x")!=-1)) {
            // j points at the x, so the four hex digits sit at j+1 to j+4 and the substring from
            // j+6 skips the closing semicolon.
            int j = line.indexOf("&#x")+2;
            int i =Integer.parseInt(line.substring(j+1,j+2),16)*16+Integer.parseInt(line.substring(j+2,j+3),16);
            byte []val;
            val = new byte[1];
            val[0]=(byte)(Integer.parseInt(line.substring(j+3,j+4),16)*16+Integer.parseInt(line.substring(j+4,j+5),16));
            line = line.substring(0,j-2)+new String(val,i)+line.substring(j+6);
        }
        if (line != null) {
            return line;
        } else {
            String parameterValue = (String)Pack.getMemory("x","x","_zip_parameter_"+parameter.toLowerCase()); // when arguments are sent as -param=value, they must be read in application.
            if (parameterValue!=null) {
                panel.setParameter(parameter,parameterValue);
                return parameterValue;
            }
            return null;
        }
    }
    public Domain (String domain, int nbDisplayHierarchy, final String magic, final PanelApplet panel, String structureName) {
        myMagic = magic;
        // *** 1. load items and version for this domain
        if ((BitState.widthTable.get(domain) == null) || (((Integer) BitState.widthTable.get(domain)).intValue() == 0)) {
            String allItems = getDataDomain(panel,"items_"+domain);
            if (allItems ==null) {
                System.err.println("Domain: expecting parameters for domain "+domain);
                return;
            }
        }

        this.domain = domain;
        String listItems;
        // Each token gets the domain prefix: items_d = a,b gives d_a and d_b and a width of 2.
        if ((listItems = getDataDomain(panel,"items_"+domain)) != null) {
            StringTokenizer st = new StringTokenizer(listItems,",");
            int count = 0;
            String []itemsArray = new String [st.countTokens()];
            while(st.hasMoreTokens()) {
                itemsArray [count++] = domain+"_"+st.nextToken();
            }
            table.put(domain,itemsArray);
            // thru update -> clean data
            BitState.cleanDataTable(domain);
            String dataversion = getDataDomain(panel,"version_"+domain);
            if (dataversion == null) {
                // A missing version_ parameter records "0".
                dataversion = "0";
            }
            BitState.versionTable.put(domain,dataversion);
            BitState.widthTable.put(domain,new Integer(count));
        }
        // processing module, slices data
        // 1. parse moduleslist
        String moduleslist;
        // A missing modules_ parameter leaves an empty list, so only the default module is read.
        if ((moduleslist = (getDataDomain(panel,"modules_"+domain))) == null) moduleslist="";

        StringTokenizer st = new StringTokenizer(moduleslist,",");
        int i = 0;
        // The first pass, with i at 0, reads the default module under the bare domain key; each
        // later pass takes one token, so m1 gives key d_m1.
        while ((i == 0) || (st.hasMoreTokens())) { // i==0 means load default module
            String moduleName = null;

            if (i == 0)
            {
                moduleName = "";
            } else {
                moduleName = make_Name(st.nextToken());
            }

            i = 1;
            String key = domain + moduleName;
            String slices;
            if ((slices = getDataDomain(panel,"slices_"+key)) != null) {
                // Tokens come in name,mask pairs; each topic becomes a two-element Vector of the
                // name prefixed with domain__ and its BitState.
                StringTokenizer st2 = new StringTokenizer(slices,",");
                Vector categories = new Vector(5);
                while(st2.hasMoreTokens()) {
                    String name = st2.nextToken();
                    Vector h = new Vector(2);
                    h.addElement(domain+"__"+name);
                    h.addElement(getBitState(st2.nextToken()));
                    categories.addElement(h);
                }
                tableTopics.put(key,categories);
            }
            /* tocOrder: read info as for colors */
            if ((slices = getDataDomain(panel,"tocOrder_"+key)) != null) {
                // Each token is the domain index of the item at that rank.
                StringTokenizer st2 = new StringTokenizer(slices,",");
                int j=0;
                int []position = new int[st2.countTokens()];
                while(st2.hasMoreTokens()) {
                    String name = st2.nextToken();
                    position[j++]=Integer.parseInt(name);
                }
                tableTocOrder.put(key,position);
            }



            String multCorrect_;
            // Keyed by domain only, so each pass of the module loop reparses the same parameter
            // and stores an equal array; the same holds for the three arrays below.
            if ((multCorrect_ = getDataDomain(panel,"multCorrect_"+domain)) != null) {
                StringTokenizer st2 = new StringTokenizer(multCorrect_,",");
                int j=0;
                double []position = new double[st2.countTokens()];
                while(st2.hasMoreTokens()) {
                    String name = st2.nextToken();
                    position[j++]=Double.valueOf(name).doubleValue();
                }
                tableMultCorrect.put(domain,position);
            }

            String multIncorrect_;
            if ((multIncorrect_ = getDataDomain(panel,"multIncorrect_"+domain)) != null) {
                StringTokenizer st2 = new StringTokenizer(multIncorrect_,",");
                int j=0;
                double []position = new double [st2.countTokens()];
                while(st2.hasMoreTokens()) {
                    String name = st2.nextToken();
                    position[j++]=Double.valueOf(name).doubleValue();
                }
                tableMultIncorrect.put(domain,position);
            }

            String careless_;
            if ((careless_ = getDataDomain(panel,"careless_"+domain)) != null) {
                StringTokenizer st2 = new StringTokenizer(careless_,",");
                int j=0;
                double []position = new double [st2.countTokens()];
                while(st2.hasMoreTokens()) {
                    String name = st2.nextToken();
                    position[j++]=Double.valueOf(name).doubleValue();
                }
                tableCareless.put(domain,position);
            }

            String luckyguess_;
            if ((luckyguess_ = getDataDomain(panel,"luckyguess_"+domain)) != null) {
                StringTokenizer st2 = new StringTokenizer(luckyguess_,",");
                int j=0;
                double []position = new double [st2.countTokens()];
                while(st2.hasMoreTokens()) {
                    String name = st2.nextToken();
                    position[j++]=Double.valueOf(name).doubleValue();
                }
                tableLuckyguess.put(domain,position);
            }


            /* tocOrderLabel:
               Must be set from existing tocOrder (contrary to tocOrder and colors).
             */
            if ((slices = getDataDomain(panel,"tocOrderLabel_"+key)) != null) {
                // Tokens come in label,lastRank pairs and fill every rank from the first unfilled
                // one up to lastRank inclusive; with five ranks, A,1,B,4 gives ranks 0-1 label A
                // and 2-4 label B. The array takes its length from tocOrder, so tocOrder for the
                // same key must already be parsed; ranks past the last pair stay null.
                int []position = (int []) tableTocOrder.get(key);
                if (position!=null) {
                    StringTokenizer st2 = new StringTokenizer(slices,",");
                    int j=0;
                    String []labelArray = new String[position.length];
                    while(st2.hasMoreTokens()) {
                        String name = st2.nextToken();
                        int value = Integer.parseInt(st2.nextToken());
                        while(j<=value) { // fill all values from preceding not filled value
                            labelArray[j++]=name;
                        }
                    }
                    tableTocOrderLabel.put(key,labelArray);
                } else {
                    System.err.println("Domain: tocOrderLabel found, but not tocOrder -> ignoring tocOrderLabel");
                }
            }


            String filterString;
            // Tokens come in subdomain,mask pairs with masks over the whole domain; each subdomain
            // gets its filter, the domain's data version, an optional size_structure_ value and
            // its own item names.
            if ((filterString = getDataDomain(panel,"filters_"+key)) != null) {
                Hashtable filters;
                filters = new Hashtable ();
                Hashtable subdomains;
                subdomains = new Hashtable ();

                StringTokenizer st2 = new StringTokenizer(filterString,",");
                while(st2.hasMoreTokens()) {
                    String subdomain = st2.nextToken();
                    BitState filter = getBitState(st2.nextToken());

                    filters.put(subdomain,filter);

                    // **** cloner les versiondata tables courantes du domaine pour les sous-domaines
                    BitState.versionTable.put(subdomain,BitState.versionTable.get(domain));

                    // size_structure_<subdomain><module>
                    String sizeStructure;
                    // Size strings are keyed by subdomain plus module, the same key loadStructure
                    // looks up.
                    String key2 = subdomain+moduleName;
                    if ((sizeStructure = getDataDomain(panel,"size_structure_"+key2)) != null) {
                        tableSizeStructure.put(key2,sizeStructure);
                    }

                    String prefix = subdomain+"_";
                    // Item names keep the part after the first underscore and take the subdomain
                    // prefix, so with filter bits at 0 and 2 over d_a,d_b,d_c subdomain s gets s_a
                    // and s_c.
                    String  []allItemsLocal = (String[]) table.get(domain); // list all items of domain
                    String  []itemsArray = new String [filter.card()]; // list all items of subdomain
                    int itemsArrayKey = 0;
                    for (int idx = 0;idx < filter.width();idx++) {
                        if (filter.test(idx)) {
                            itemsArray[itemsArrayKey++]=prefix+allItemsLocal[idx].substring(allItemsLocal[idx].indexOf("_")+1);
                        }
                    }
                    subdomains.put(subdomain,itemsArray);
                }


                // Stored per domain and module, where setModule and getSubDomains look them up.
                tableFilters.put(key, filters);
                tableSubdomains.put(key, subdomains);
            }
        }

        // default masks
        // default_assess_mask_
        String mask;
        // Defaults land in the Orig tables that initMasks reads during buildData below.
        if ((mask = getDataDomain(panel,"default_assess_mask_"+domain)) != null) {
            tableSkipAssessOrig.put(domain,getBitState(mask));
        }

        // default_learn_mask_
        if ((mask = getDataDomain(panel,"default_learn_mask_"+domain)) != null) {
            tableSkipLearnOrig.put(domain,getBitState(mask));
        }

        // user masks, stored in memory
        if ((mask = getDataDomain(panel,"assess_mask_"+domain)) != null) {
            Pack.setMemory("",myMagic,"maskAssess_"+domain, mask);
        }
        if ((mask = getDataDomain(panel,"learn_mask_"+domain)) != null) {
            Pack.setMemory("",myMagic,"maskLearn_"+domain, mask);
        }
        if ((mask = getDataDomain(panel,"hardware_mask_"+domain)) != null) {
            Pack.setMemory("",myMagic,"maskHardware_"+domain, mask);
        }

        String biasread;
        if ((biasread = getDataDomain(panel,"bias_"+domain)) != null) {
            tableBias.put(domain,biasread);
        }

        String line;
        line = getDataDomain(panel,"closure_"+domain);
        // test closure
        if ((line != null)&&(line.length() != 0)) {
            tableClosureMatrix.put(domain,new ClosureMatrix(this,line));
        }

        // colors_<domain>=slice,color,slice,color,...
        String colorsline;
        // Tokens come in slice,color pairs; the key domain__slice matches the topic labels built
        // from slices_, and Color.blue is passed to decodeColor as the fallback.
        if ((colorsline = getDataDomain(panel,"colors_"+domain)) != null) {
            StringTokenizer st2 = new StringTokenizer(colorsline,",");

            while(st2.hasMoreTokens()) {
                Colors.table.put(domain+"__"+st2.nextToken(), PanelApplet.decodeColor(st2.nextToken(), Color.blue));
            }
        }
        // get default colors, color_<number>=color,name
        i=0;
        while ((line= getDataDomain(panel, "color_"+i++)) !=null) {
            Colors.names.put(PanelApplet.decodeColor(line.substring(0,line.indexOf(","))),line.substring(line.indexOf(",")+1));
        }
        // Color of bars: define indexMap
        String indexMap;
        if ((indexMap = getDataDomain(panel,"map_index_"+domain)) != null) {
            long curTime = System.currentTimeMillis();
            Vector indexMapVector = new Vector(5);
            StringTokenizer st2 = new StringTokenizer(indexMap,",");
            while(st2.hasMoreTokens()) {
                indexMapVector.addElement(st2.nextToken());
            }
            tableIndexMap.put(domain,indexMapVector);
            String indexColors = getDataDomain(panel,"map_colors_"+domain);
            // Sized (width+1) times the map_index_ count and filled in order from map_colors_,
            // which must be present whenever map_index_ is.
            int []indexColorsArray = new int[(((Integer)BitState.widthTable.get(domain)).intValue()+1)*indexMapVector.size()];
            st2 = new StringTokenizer(indexColors,",");
            i=0;
            while(st2.hasMoreTokens()) {
                indexColorsArray[i++] = Integer.parseInt(st2.nextToken());
            }
            tableColorMap.put(domain,indexColorsArray);

        }

        // Language strings are read before buildData, which binds fields, builds masks and loads
        // structureName as the module.
        updateLangFromParameters(panel);
        buildData(domain, structureName, nbDisplayHierarchy);
    }

    /**
     * Builds a domain straight from a list of names separated by spaces, newlines, tabs or commas,
     * stored without a domain prefix. Both default masks are empty and no module tables are
     * filled, so after setModule the filters, subdomains and tocOrder fields are null unless an
     * earlier construction stored them under this name.
     */
    public Domain (String domain, String items, final String magic, final PanelApplet panel) {
        myMagic = magic;

        Vector itemsVector = new Vector();

        StringTokenizer st = new StringTokenizer(items," \n\t,");
        while(st.hasMoreTokens()) itemsVector.addElement(st.nextToken());

        String itemsArray [] = new String [itemsVector.size()];
        for (int i = 0;i<itemsVector.size();i++) itemsArray[i] = (String)itemsVector.elementAt(i);

        table.put(domain,itemsArray);

        BitState.widthTable.put(domain,new Integer(itemsVector.size()));

        tableSkipAssessOrig.put(domain,new BitState(domain));
        tableSkipLearnOrig.put(domain,new BitState(domain));
        updateLangFromParameters(panel);

        buildData(domain, null, 2);
    }

    /**
     * Reads fix0, fix1 and so on with entity decoding until the first missing index; each value
     * key,text appends key and text as consecutive entries unless key already appears anywhere in
     * the vector, so earlier indices win duplicates.
     */
    protected void readLang(PanelApplet panel, String fix, Vector available) {
        String line;
        int i = 0;
        while ((line = getDataDomain(panel, fix+(i++), true)) != null) {
            if (available.indexOf(line.substring(0,line.indexOf(","))) == -1) {
                available.addElement(line.substring(0, line.indexOf(",")));
                available.addElement(line.substring(line.indexOf(",") + 1));
            }
        }

    }

    /**
     * Merges language strings for the current language from four parameter prefixes into the
     * vector kept in Pack memory under Text_<lang>_name; because readLang skips keys already
     * present, stored entries win, then slice_, symbol_, color_ and bare-prefix entries in that
     * order. Only a non-empty result is written back and pushed to Text.
     */
    public void updateLangFromParameters(PanelApplet panel) {
        if (panel == null) {
            return;
        }
        // get list of available languages.
        Text.getText();
        String lang = Text.language.toLowerCase();
        Vector available = (Vector)Pack.getMemory("","x","Text_"+lang+"_name");
        if (available == null) {
            available = new Vector();
        }
        readLang(panel, "slice_"+lang+"_",available);
        readLang(panel, "symbol_"+lang+"_",available);
        readLang(panel, "color_"+lang+"_",available); // language in the prefix, distinct from color_<i>
        readLang(panel, lang+"_",available);
        if (available.size() != 0) {
            Pack.setMemory("", "x", "Text_" + lang + "_name", available);
            Text.getText();
            Text.updateFromMemory(Text.language);
        }

    }
    /**
     * Linear search by exact name, so for a domain read from items_ the name needs its domain_
     * prefix; -1 when absent.
     */
    public int getIndex(String item) {
        int i = 0;
        for (;i<items.length && !item.equals(items[i]);i++);
        if (i==items.length) {
            return -1;
        } else {
            return i;
        }
    }
    /**
     * Reads one character, so each item's bias is a single digit 0-9; any other character makes
     * parseInt throw.
     */
    public int getBias (int noItem) {
        return Integer.parseInt(String.valueOf(bias.charAt(noItem)));
    }
    /**
     * These getters return the entries initMasks stored for the domain name.
     */
    public BitState getSkipAssess () {
        return (BitState)tableSkipAssess.get(domain);
    }
    public BitState getSkipLearn () {
        return (BitState)tableSkipLearn.get(domain);
    }
    public BitState getSkipSystem () {
        return (BitState)tableSkipSystem.get(domain);
    }
    public BitState getSkipAssessCplt () {
        return (BitState)tableSkipAssessCplt.get(domain);
    }
    public BitState getSkipLearnCplt () {
        return (BitState)tableSkipLearnCplt.get(domain);
    }
    public BitState getSkipSystemCplt () {
        return (BitState)tableSkipSystemCplt.get(domain);
    }
    /**
     * Returns the label of the first topic whose mask contains the item, so the result has at most
     * one element and is empty when no topic does; the module must define slices_, since topic()
     * returns null otherwise.
     */
    public Vector getCategory(int noItem, int mode) {
        Vector topic = topic();
        Vector result = new Vector(1);
        for (int noCategory = 0;(result.size() == 0) && (noCategory<topic.size());)
            {
                Vector id2skip = (Vector)topic.elementAt(noCategory++);
                if (((BitState)id2skip.elementAt(1)).test(noItem)) {
                    result.addElement(id2skip.elementAt(0));
                }
            }
        return result;
    }
    public String getItem (int noItem) {
        return items [noItem];
    }
    /**
     * Refreshes the filters field from the table for the current module before listing subdomain
     * names.
     */
    public Enumeration getSubDomains () {
        filters = (Hashtable) tableFilters.get(getName()+moduleInMemory);
        return filters.keys();
    }
    /**
     * The domain's own name yields the complement of an empty BitState, that is every item.
     */
    public BitState getFilter (String subdomain) {
        if (subdomain.equals(domain)) {
            return (new BitState(domain)).complement();
        }
        filters = (Hashtable) tableFilters.get(getName()+moduleInMemory);
        return (BitState)filters.get(subdomain);
    }

    public int getNbItems () {
        return items.length;
    }
    public String []getItemsArray () {
        return items;
    }
    /**
     * Reads the subdomains field bound by setModule for the current module.
     */
    public int getNbItems (String subdomain) {
        if (subdomain.equals(domain)) {
            return getNbItems();
        }
        String [] items = (String[]) subdomains.get(subdomain);
        return items.length;
    }
    public Vector getItems () {
        if (items == null) {
            return new Vector();
        }
        Vector v = new Vector(items.length);
        for (int i = 0;i < items.length;i++)
            {
                v.addElement(items[i]);
            }

        return v;
    }
    public Vector getItems (String subdomain) {
        if (subdomain.equals(domain)) {
            return getItems();
        }
        String itemsdomain [] = (String[]) subdomains.get(subdomain);
        Vector v = new Vector (itemsdomain.length);
        for (int i = 0;i < itemsdomain.length;i++)
            {
                v.addElement(itemsdomain[i]);
            }

        return v;
    }
    /**
     * Walks the filter counting members until the requested subdomain position is reached: with
     * filter bits at 1, 3 and 4, subdomain index 1 hits -1 at i=3 and returns 3. Returns -1 when
     * the index is past the last member or the subdomain is unknown.
     */
    public int getIndexDomain(String subdomain, int indexSubdomain) {
        if (subdomain.equals(getName())) {
            return indexSubdomain;
        }
        filters = (Hashtable) tableFilters.get(getName()+moduleInMemory);
        BitState filter = (BitState) filters.get(subdomain);
        if (filter == null) {
            System.err.println("Domain "+getName()+": subdomain "+subdomain+" not found in getIndexDomain.");
            return -1;
        }
        int i;
        for (i=0;i<filter.width();i++) {
            if (filter.test(i)) {
                indexSubdomain--;
            }
            if (indexSubdomain ==-1) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Counts filter members at or before the domain index, minus one: with bits at 1, 3 and 4,
     * domain index 3 gives 1, and domain index 2, not a member, gives 0, the position of the
     * member before it; -1 when no member precedes or the subdomain is unknown.
     */
    public int getIndexSubDomain(String subdomain, int indexDomain) {
        if (subdomain.equals(getName())) {
            return indexDomain;
        }
        int index = -1;
        filters = (Hashtable) tableFilters.get(getName()+moduleInMemory);
        BitState filter = (BitState) filters.get(subdomain);
        if (filter != null) {
            for (int i=0; i <= Math.min(filter.width()-1,indexDomain); i++) {
                if (filter.test(i)) {
                    index++;
                }
            }
        } else {
            System.err.println("Domain "+getName()+": subdomain "+subdomain+" not found in getIndexSubDomain.");
        }

        return index;
    }
    /**
     * Bit positions index the items array, so the filter must be over this domain.
     */
    public Vector getItems (BitState filter) {
        Vector v = new Vector ();
        for (int i=0;i<filter.width();i++)
            {
                if (filter.test(i))
                    {
                        v.addElement(items[i]);
                    }
            }
        return v;
    }


    /** Keep order as defined in TOC, and returns a vector of items from a bitState */
    public Vector getItemsTocOrder(BitState bs, int mode) {
        // if tocOrder is not defined, juste return vector as defined by getItems(bitState)
        if (tocOrder == null) {
            return getItems(bs);
        }

        Vector v = new Vector ();
        String lastTopic = null; // last topic printed: dont print one if same as before.

        // Walks ranks up to the BitState's width and keeps the item at each rank when its bit is
        // set; ranks past tocOrder's length give -1 and are skipped.
        for (int i=0;i<bs.width();i++) {
            int j=getTocOrder(i);
            if (j==-2) j=i;
            if ((j==-1)||(!bs.test(j))) continue;
            // In mode 2 with labels, skips the first two space-separated tokens of the rank's
            // label and inserts the third as a header whenever it differs from the previous one,
            // so label 1 2 Fractions adds Fractions once before a run of such items.
            if ((mode==2) && (tocOrderLabel!=null)) {
                StringTokenizer st = new StringTokenizer(tocOrderLabel[i]," ");
                for (int k=0;k<mode;k++) {
                    st.nextToken();
                }
                String topic = st.nextToken();
                if ((lastTopic==null)||(!lastTopic.equals(topic))) {
                    v.addElement(topic);
                    lastTopic = topic;
                }
            }
            v.addElement(items[j]);

        }

        return v;
    }

    public HasseMatrix getHasse () {
        return (getHasse(this));
    }
    /**
     * Built once per domain name from the closure and cached; later calls under any module get the
     * same object.
     */
    public static HasseMatrix getHasse(Domain domain) {
        if ((tableHasseMatrix.get(domain.getName()) == null)) {
            tableHasseMatrix.put(domain.getName(), new HasseMatrix(getClosure(domain)));
        }
        return (HasseMatrix)tableHasseMatrix.get(domain.getName());
    }

    public ClosureMatrix getClosure () {
        return (getClosure(this));
    }
    /**
     * Cached per domain name; the constructor may already have stored one from closure_.
     */
    public static ClosureMatrix getClosure(Domain domain) {
        if ((tableClosureMatrix.get(domain.getName()) == null)) {
            tableClosureMatrix.put(domain.getName(), new ClosureMatrix(domain,((String []) tableClosure.get(domain.getName()))));
        }
        return (ClosureMatrix)tableClosureMatrix.get(domain.getName());
    }

    /**
     * Loads into the cache only when the name is absent, so a module change leaves the domain's
     * own structure as first built; setModule evicts only subdomain names.
     */
    public KnowledgeStructure getStructure () {
        loadStructure (domain,domain,moduleInMemory,this);
        return (KnowledgeStructure)tableStructure.get(domain);
    }

    /**
     * Any name is accepted, typically a subdomain, whose size string is looked up with the current
     * module suffix.
     */
    public KnowledgeStructure getStructure (String name) {
        loadStructure (name,domain,moduleInMemory,this);
        return (KnowledgeStructure)tableStructure.get(name);
    }

    public int []getColorArray () {
        return (int []) tableColorMap.get(domain);
    }
    public Vector getIndexColorArray () {
        return (Vector) tableIndexMap.get(domain);
    }

    // hex form: "x" + hex digits + one digit giving the number of bits used in the last hex digit
    protected BitState hextobin(String line) {
        // Digits are read big-endian, the first hex digit's top bit being item 0. With xA53 the
        // digits A5 and the final 3 give (4-3)*4+3 = 7 bits; A is 1010 for items 0-3 and the top
        // three bits of 5, 010, are items 4-6, so items 0, 2 and 5 are set.
        BitState b = new BitState(getName());
        int i = b.width()-1;
        // Anything from a slash on is ignored.
        if (line.indexOf("/")!=-1) {
            line = line.substring(0,line.indexOf("/"));
        }
        int lastBit = (line.length()-3)*4+Character.digit(line.charAt(line.length()-1),16)-1;
        // On a width mismatch, a shorter string is aligned to item 0 by starting at its own last
        // bit, while a longer one starts at the domain's last item, so its leading bits fall below
        // 0 and are dropped.
        if (i != lastBit) {
            System.out.println("Domain: bitfield "+line+" does not match domain "+getName()+" width ("+(lastBit+1)+"!="+(i+1)+")");
            if (i > lastBit) {
                i=lastBit;
            }
        }
        // Walks digits right to left, from the partial last digit down to the one right after the
        // x.
        for (int j = line.length()-2;j > 0;j--) {
            int h = Character.digit(line.charAt(j),16);
            int m = 4;
            if (j==line.length()-2) {
                m = Character.digit(line.charAt(line.length()-1),16);
                // Shifts the partial digit right so its m used bits become the low bits; 5 with
                // m=3 becomes 2.
                h = (int)(h/Math.pow(2,4-m));
            }
            for (int k = 0;k < m;k++) {
                if ((h%2 != 0)&&(i>=0)) {
                    b.set(i);
                }
                h /= 2;
                i--;
            }
        }
        return b;
    }

    /**
     * Convert a string to a bitstate.
     *
     */
    public BitState getBitState(String h) {
        if (h.startsWith("x")) {
            return hextobin(h);
        } else if (h.startsWith("{")) {
            Vector v = new Vector();
            StringTokenizer st = new StringTokenizer(h," \n\t{},");
            while(st.hasMoreTokens()) v.addElement(st.nextToken());
            return getBitState(v);
        } else return new BitState(getName(),h);
    }
    public BitState getBitState(BitState bs) {
        return new BitState(getName(),bs);
    }
    public BitState newBitState() {
        return new BitState(getName());
    }

    /**
     * Sets the bit of each item whose name is in the list and removes one copy of that name;
     * whatever remains is printed as undefined, so a name given twice is reported once even though
     * its bit is set.
     */
    public BitState getBitState(Vector h) {
        BitState b = new BitState(getName());
        Vector av = new Vector(h.size());

        for (int i = 0;i < h.size();i++)
            {
                av.addElement(h.elementAt(i));
            }
        for (int i = 0;i < items.length;i++)
            {
                if (av.contains(items[i]))
                    {
                        b.set(i);
                        av.removeElement(items[i]);
                    }
            }
        if (av.size() > 0) {
            System.out.print("domain: Warning: the following items are not defined in domain "+getName()+": ");
            for (int i = 0;i < av.size();i++) {
                System.out.print(av.elementAt(i));
            }
            System.out.println("");
        }
        return b;
    }
    /**
     * Closes the parsed state under the closure, then removes the items in the hardware mask.
     */
    public BitState getBitStateClose(String h) {
        return getClosure().close(getBitState(h)).minus((BitState)tableSkipHardware.get(domain));
    }
    public BitState getBitStateClose(BitState h) {
        return getClosure().close(h).minus((BitState)tableSkipHardware.get(domain));
    }
    /**
     * Mode learn uses the learn mask and any other string the assess mask: closeAbove gets the
     * mask's complement, and the mask's items are then removed from the result.
     */
    public BitState getBitStateCloseAbove(BitState h,String mode) {
        return getClosure().closeAbove(h,(mode.equals("learn")?getSkipLearnCplt():getSkipAssessCplt())).minus(mode.equals("learn")?getSkipLearn():getSkipAssess());
    }
    /**
     * Packs the filter's positions into a subdomain BitState: with filter bits at 1, 3 and 4 and
     * bs holding 3 and 4, the result holds 1 and 2. The domain's own name returns a copy under
     * that name; an unknown subdomain gives an empty state.
     */
    public BitState extract(BitState bs,String subdomain) {
        if (subdomain.equals(getName())) {
            return new BitState(subdomain,bs);
        }
        BitState bsout = new BitState(subdomain);
        filters = (Hashtable) tableFilters.get(getName()+moduleInMemory);

        BitState filter = (BitState) filters.get(subdomain);
        if (filter != null) {
            int j=0;
            for (int i=0;i<filter.width();i++)
                {
                    if (filter.test(i)) {
                        if (bs.test(i)) {
                            bsout.set(j);
                        }
                        j++;
                    }
                }
        } else {
            System.err.println("Domain "+getName()+": subdomain "+subdomain+" not found in extract.");
        }
        return bsout;
    }
    /**
     * Writes a subdomain state back into a copy of the domain state bs, position j of bsCurrent
     * driving the j-th filter member. When that item is not skipped in the mode's mask, setting it
     * also adds the closure's leftSide(i) and clearing it removes rightSide(i). The domain's own
     * name returns bsCurrent as is, ignoring bs.
     */
    public BitState merge(BitState bs,String subdomain, BitState bsCurrent, String mode) {
        if (subdomain.equals(getName())) {
            return bsCurrent;
        }
        BitState bsout = new BitState(getName(),bs);
        filters = (Hashtable) tableFilters.get(getName()+moduleInMemory);
        BitState filter = (BitState) filters.get(subdomain);
        BitState skipmask = getSkipAssess();
        if (mode.equals("learn")) skipmask = getSkipLearn();
        if (filter != null) {
            int j=0;
            for (int i=0;i<filter.width();i++)
                {
                    if (filter.test(i)) {
                        if (bsCurrent.test(j)) {
                            bsout.set(i);
                            if (!skipmask.test(i)) bsout = bsout.union(getClosure().leftSide(i));
                        } else {
                            bsout.clear(i);
                            if (!skipmask.test(i)) bsout = bsout.minus(getClosure().rightSide(i));
                        }
                        j++;
                    }
                }
        } else {
            System.err.println("Domain "+getName()+": subdomain "+subdomain+" not found in merge.");
        }
        return bsout;
    }
    public static String reduceForm(BitState bs) {
        return bs.toStringX();
    }
    /**
     * Writes the set items as a brace list, one name per line with a trailing comma, a form
     * getBitState parses back.
     */
    public String extendForm(BitState bs) {
        String s ="{\n";
        for (int i=0;i<bs.width();i++)
            {
                if (bs.test(i))
                    {
                        s+=(items[i]+",\n");
                    }
            }
        s+="}\n";
        return s;
    }
    /**
     * Topics of the current module, or null when that module had no slices_ parameter.
     */
    public Vector topic() {
        if (tableTopics.get(getName()+moduleInMemory) != null) {
            return (Vector)tableTopics.get(getName()+moduleInMemory);
        } else {
            return null;
        }
    }
    /**
     * The instance form asks BitState for the width, while the static form counts the names in
     * table; the static form retries its lookup once after printing and returns 0 for an unknown
     * domain.
     */
    public int width() {return BitState.width(getName());}
    public static int width(String domain) {
        String [] items = (String[])table.get(domain);
        if (items == null) {
            System.out.println("Domain: domain "+domain+" not initialized");
            items = (String[])table.get(domain);
        }
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    public String getName () {
        return domain;
    }
    /**
     * getItemsTocOrder treats -2 as identity order and skips ranks answering -1.
     */
    public int getTocOrder(int i) {
        if (tocOrder == null) {
            return -2;
        }
        if (i>= tocOrder.length) {
            return -1;
        }
        return tocOrder[i];
    } // no tocOrder -> -2, rank beyond tocOrder -> -1
    /**
     * These four getters return -1 both when the array was not given and when the index is past
     * its end.
     */
    public double getMultCorrect(int i) {
        if (multCorrect !=null && i < multCorrect.length) {
            return multCorrect[i];
        } else {
            return -1;
        }
    }
    public double getMultIncorrect(int i) {
        if (multIncorrect != null && i < multIncorrect.length) {
            return multIncorrect[i];
        } else {
            return -1;
        }
    }
    public double getCareless(int i) {
        if (careless != null && i < careless.length) {
            return careless[i];
        } else {
            return -1;
        }
    }
    public double getLuckyguess(int i) {
        if (luckyguess != null && i < luckyguess.length) {
            return luckyguess[i];
        } else {
            return -1;
        }
    }

    /**
     * Returns at once when name is cached. A moduloStructure value in Pack memory takes precedence
     * and is parsed as an int for unfoldStructureMod; otherwise unfoldStructure gets the size
     * string stored under name plus module, or null. Both use the closure of the passed domain,
     * even for a subdomain name.
     */
    private static void loadStructure (String name, String parent, String module, Domain d) {
        if (tableStructure.get(name) != null) {
            return;
        }
        if (Pack.getMemory("","x","moduloStructure") != null) {
            String line = (String)Pack.getMemory("","x","moduloStructure");
            tableStructure.put(name,d.getClosure().unfoldStructureMod(d, name, null, Integer.parseInt(line)));
            return;
        }

        tableStructure.put(name,d.getClosure().unfoldStructure(d, name, (String)tableSizeStructure.get(name+module)));
        return;
    }

    /**
     * Overwrites the cache so the next getStructure for that name returns ks without loading.
     */
    public static void setStructure(String name,KnowledgeStructure ks) {
        tableStructure.put(name,ks);
    }
    protected static void errPrintln(String s) {
    }


    public static long countAverageQuestion (String subdomain, String axis, PanelApplet panel, Vector v)
    {
        return 0;
    }
    /**
     * Builds a Domain with axis as its magic, unions the given state strings and asks the closure
     * to average over their complement, rounding the result; an empty vector gives 0 without
     * building anything.
     */
    public static long countAverageQuestion (String subdomain, String axis, PanelApplet panel, Vector v, String ret)
    {
        if (v.size()==0) {
            return 0;
        }
        Domain d = new Domain (subdomain,axis, panel);
        BitState kh = d.newBitState();
        for (int i = 0;i<v.size();i++) {
            kh = kh.union(d.getBitState((String)v.elementAt(i)));
        }
        return Math.round(d.getClosure().countAverageQuestion(kh.complement(), ret));
    }
    /**
     * Starts from the items outside goal plus the closure of goalForm, then for each item in
     * reachedForm adds the closure's leftSide when the closure of targetClose contains it and
     * rightSide otherwise, and rounds the closure's average for that set. A null goal gives 0
     * before any Domain is built.
     */
    public static long countAverageQuestion (String subdomain, String goal, String magic, PanelApplet panel, String reachedForm, String goalForm, String targetClose, String mode)

    {
        if (goal == null)
        {
            return 0;
        }
        Domain d = new Domain (subdomain,  magic, panel);
        BitState init = d.getBitState(goal).complement().union(d.getBitStateClose(goalForm));
        BitState reached = d.getBitState(reachedForm);
        BitState reachedClose = d.getBitStateClose(targetClose);
        ClosureMatrix c = d.getClosure();
        for (int i = 0;i < reached.width();i++)
        {
            if (reached.test(i))
            {
                if (reachedClose.test(i))
                {
                    init = init.union(c.leftSide(i));
                }
                else
                {
                    init = init.union(c.rightSide(i));
                }
            }
        }

        return Math.round(c.countAverageQuestion(init, mode));
    }



}
