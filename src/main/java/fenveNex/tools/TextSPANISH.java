/*
 * Supplies the Spanish wording for the program's buttons, names and monitor messages. At class
 * load, two bold-tag strings are computed from Pack.removeFix("fix0076"). The static
 * textMonitorArray is then built, and several of its messages splice those tags around quoted
 * button names. Each new TextSPANISH runs Text's constructor, sets charset, hands the static array
 * to initText, and then fills the inherited buttonText and nameItems tables with one put per key.
 * All text is keyed by identifier strings. Callers look entries up by key, so a key renamed here
 * is no longer found under its old name.
 */
package fenveNex.tools;

import fenveNex.Pack;

/** The TextSPANISH class provides the Spanish texts for buttons, names and
 *  monitor messages.
 *
 *  @see fenveNex.tools.Text
 */
public final class TextSPANISH extends Text
{
   /** Bold tags around button names in messages, empty when fix0076 is removed. */
   static String fix0076b1 = (Pack.removeFix("fix0076") ? "" : "<b>");
   /**
    * Java runs static initializers in the order they appear, so both tag strings are set before
    * textMonitorArray below is built. If the array were moved above these two fields, its
    * concatenations would read them while still null and the messages would contain the text
    * "null". Pack.removeFix is called once for each field, with the same argument, during class
    * initialization. With a false result, the strings are "<b>" and "</b>". With a true result,
    * both are empty.
    */
   static String fix0076b2 = (Pack.removeFix("fix0076") ? "" : "</b>");

   /**
    * Each row starts with a lookup key, and the strings after it are the message texts for that
    * key. tAskItem520, tDictionary000, tDictionary002, tRephrase010, tLearnReturnItem010 and
    * tLearnReturnItem040 carry two alternatives, and tAnstutMsgEnter carries only its key;
    * initText decides how such rows are used. Markers in braces such as {Q1}, {G2' or {Y1} pass
    * through this class unchanged. A "\n" is a real line break, while "\\n" in the tAnstutMsg rows
    * is a backslash followed by n.
    */
   static String [] [] textMonitorArray =
   {            
      new String [] { "tFirstTimer000", "En lo alto de su pantalla puede ver varias herramientas.\nUtilícelas para que le ayuden a resolver esta pregunta.\n\"Diccionario\" propone palabras relacionadas en el diccionario,\n\"Practicar\" le da otro ejemplo de esta pregunta,\n\"Tema Nuevo\" le propone cambiar a otras preguntas,\ny \"Ver Informe\" lo devuelve al informe." },
      new String [] { "tFirstTimer100", "En lo alto de su pantalla puede ver varias herramientas.\nUtilícelas para que le ayuden a resolver esta pregunta.\n\"Explicar\" le da una solución detallada,\n\"Diccionario\" propone palabras relacionadas en el diccionario,\n\"Tema Nuevo\" permite cambiar de pregunta,\n and \"Ver Informe\" lo devuelve al informe." },
      
      new String [] { "tPresentItem000", "Aquí tiene una pregunta nueva.\nSi necesita ayuda para resolverla, haga clic en \"Explicar\".\nDe lo contrario haga clic en \"Practicar\" y hagalo!" },
      new String [] { "tPresentItem500", "Usted ya había solucionado esta pregunta en el pasado.\nSi quiere practicarla de nuevo, haga clic en \"Practicar\".\nDe lo contrario haga clic en \"Tema Nuevo\" y le voy a proponer otra." },
      new String [] { "tPresentItem750", "La vez pasada tuvo dificultades para resolver esta pregunta.\nSi quiere practicarla de nuevo, haga clic en \"Practicar\".\nDe lo contrario haga clic en \"Tema Nuevo\" y le voy a proponer otra." },
      
      new String [] { "tAskItem000", "Suficiente práctica en este ítem.\nIntente \"{Q2'\", \"'$'\" o \"'}\"." },
      new String [] { "tAskItem002", "Usted ha practicado este ítem varias veces.\nIntente algo diferente." },
      new String [] { "tAskItem020", "Usted ha practicado este ítem varias veces.\nRegresemos a \"{Q2}\"." }, 
      new String [] { "tAskItem200", "Vamos a regresar a este ítem más adelante.\nUsted debe practicar \"{Q2'\", \"'$'\" o \"'}\"." },
      new String [] { "tAskItem202", "Haga otra cosa.\nPracticaremos \"{Q1}\" más adelante." }, 
      new String [] { "tAskItem220", "Practicaremos \"{Q1}\" más adelante.\nRegresemos a \"{Q2}\"." }, 
      new String [] { "tAskItem400", "Por favor practique este ítem una vez más." }, 
      new String [] { "tAskItem500", "Necesito hacerle esta pregunta de nuevo.\nPor favor conteste con cuidado." }, 
      new String [] { "tAskItem510", "Por favor lea esta pregunta\ny entre su respuesta en el cuadrado.\nCuando termine, haga clic en \"Próximo\".\nSi no sabe la respuesta, haga clic en \"No Sé\". (No advine)" },
      
	   new String [] { "tAskItem520", "Gracias.\nVoy a hacerle más preguntas.\nNo le diré si sus respuestas son correctas o no."+
	        "\nAl final recibirá un informe sobre su desempeño.", "Gracias.\nContinuaremos hasta saber más sobre usted.\nNo le diré si sus respuestas son correctas o no."+
            "\nCuando termine la evaluación le daré un informe sobre su desempeño." },

      new String [] { "tReadyToLearn000", "He aquí el informe de su más reciente evaluación   .\nPor favor practique \"{Q2'\", \"'$'\" o \"'}\"." }, 
      new String [] { "tReadyToLearn002", "No tengo más preguntas difíciles para usted.\nPuede salir del sistema ahora si así lo desea." }, 
      new String [] { "tSkip000", "Puede intentar \"{Q2'\", \"'$'\" o \"'}\"." }, 
      new String [] { "tSkip002", "No tengo más preguntas difíciles para usted.\nPuede salir del sistema ahora si así lo desea." }, 
      new String [] { "tSkip020", "Regresemos a \"{Q2}\"." }, 
      new String [] { "tSkip200", "Debe practicar \"{Q2'\", \"'$'\" o \"'}\"." }, 
      new String [] { "tSkip202", "Debe continuar su práctica de \"{Q1}\".\nNo tengo nada más fácil para preguntarle." }, 
      new String [] { "tSkip220", "Regresemos a \"{Q2}\"." }, 
      new String [] { "tDictionary000", "Usted ya ha consultado \"{G1}\" varias veces.\nIntente \"{G2'\", \"'$'\" o \"'}\" esta vez.",
                                        "Usted ya ha consultado \"{G1}\" varias veces.\nIntente \"{G2'\", \"'$'\" o \"'}\" para variar." },
      new String [] { "tDictionary002", "Usted ya ha consultado \"{G1}\" varias veces.\nHaga otra cosa.",
                                        "Usted ya ha consultado \"{G1}\" varias veces.\nIntente algo diferente." },
      new String [] { "tDictionary500", "Haga clic en lo siguiente para más información:\n\"{G1',\" \"'$'\" y \"'}\"" },
      new String [] { "tDictionary502", "Haga clic abajo para abrir el índice del diccionario:\n\"{Y1}\"" },

      new String [] { "tStartAssess000", "Por favor lea la primera pregunta\ny entre su respuesta en el editor de respuestas." },

      new String [] { "tStopAssess000", "La evaluación ha terminado.\nGracias." },

      new String [] { "tPractice000()", "Usted ya practicó \"{Q1}\" varias veces.\nContinúe con otro ítem e intente éste otra vez más adelante." },
      new String [] { "tExplain000()", "Usted ya ha leído la explicación varias veces.\nIntente algo diferente." },
      new String [] { "tExplain020", "Consulte el diccionario.\nVerifique \"{G2'\", \"'$'\" o \"'}\"." },
      new String [] { "tExplain100", "Usted ya ha leído la explicación para este tipo de problema varias veces.\nIntente algo diferente." },
      new String [] { "tRephrase000", "Usted ya ha reformulado el problema varias veces.\nIntente algo diferente." },
      new String [] { "tRephrase010", "Por favor, lea la explicación.", "Usted puede obtener una explicación para \"{Q1}\".\nSimplemente haga clic en \"Explicar\"." },
      new String [] { "tRephrase020", "También Puede consultar el diccionario.\nVerifique \"{G2'\", \"'$'\" o \"'}\"." },
      new String [] { "tRephrase050", "Consulte \"{G2'\", \"'$'\" o \"'}\" en el diccionario, o intente \"Explicar\"." },
      new String [] { "tRephrase100", "Usted ya ha reformulado este tipo de problema varias veces.\nIntente algo diferente." },
      
      new String [] { "tLearnReturnItem010", "Bien.\nPractique \"{Q1}\" una vez más sin utilizar \"Explicar\".", "Bien.\nIntente el mismo problema sin utilizar \"Explicar\"." },
      new String [] { "tLearnReturnItem020", "Bien.\nPor favor, practique \"{Q1}\" una vez más." },
      new String [] { "tLearnReturnItem040", "Muy bien.", "Excelente." }, 
      new String [] { "tLearnReturnItem041", "¡Perfecto!" }, 
      new String [] { "tLearnReturnItem110", "Esto es mejor.\nSin embargo, usted necesita más práctica con este problema.\nEsta vez no utilice \"Explicar\"." },
      new String [] { "tLearnReturnItem120", "Mucho mejor.\nInténtelo \"{Q1}\" de nuevo sin ayuda del diccionario." },
      new String [] { "tLearnReturnItem140", "Mucho mejor.\nTal vez desee practicar este problema de nuevo." },
      new String [] { "tLearnReturnItem200", "Bien.\nVamos a volver a este ítem más adelante.\nPuede practicar otro ítem." },
      new String [] { "tLearnReturnItem240", "Bien.\nPuede practicar otro ítem." },
      new String [] { "tLearnReturnItem510", "Por favor intente \"reformular\"." },
      new String [] { "tLearnReturnItem520", "Consulte \"{G2'\", \"'$'\" o \"'}\" en el diccionario." },
      new String [] { "tLearnReturnItem530", "Haga clic en \"Explicar\"." },
      new String [] { "tLearnReturnItem540", "Inténtelo de nuevo." },
      new String [] { "tLearnReturnItem610", "Usted realmente debería intentar \"reformular\"." },
      new String [] { "tLearnReturnItem620", "Debería consultar \"{G2'\", \"'$'\" o \"'}\" en el diccionario." },
      new String [] { "tLearnReturnItem640", "Salte este ítem.\nVolveremos a el más adelante." },

      new String [] { "tAnstutMsgEnter" },
      new String [] { "tAnstutMsgResetGood", "¡Eso estubo bien!" },
      new String [] { "tAnstutMsgResetBad", "Buena idea, vuelva a empezar..." },
      new String [] { "tAnstutMsgApplyGood", "¡USTED HA GANADO!" },
      new String [] { "tAnstutMsgApplyBad",  "¡No tan rápido, esto no está correcto!"  },
      new String [] { "tAnstutMsgBackGoodGood", "¡No era necesario quitarlo, estaba correcto!" },
      new String [] { "tAnstutMsgBackGoodBad", "¡Estaba correcto, ahora no lo está!" },
      new String [] { "tAnstutMsgBackBadGood", "¡Buena corrección!" },
      new String [] { "tAnstutMsgBackBadBad", "Todavía está equivocado, pero está cada vez más cerca ..." },      
      new String [] { "tAnstutMsgGood", "Bien..." },
      new String [] { "tAnstutMsgGoodDone", "¡Correcto! Ahora haga clic en \""+fix0076b1+"Próximo"+fix0076b2+"\" para ir al siguiente ejercicio.\\nDesplaze la página si es necesario."},
      new String [] { "tAnstutMsgGoodDone_noscroll", "¡Correcto! Ahora haga clic en \""+fix0076b1+"Próximo"+fix0076b2+"\" para ir al siguiente ejercicio."},
      new String [] { "tAnstutMsgGoodDoneTabed", "¡Correcto! Ahora vaya a la siguiente celda." },
      new String [] { "tAnstutMsgWrongPlace", "Lugar equivocado " },
        
      new String [] { "tAnstutMsgWrongToomany", "Demasiados errores. Haga clic en \"Despejar\" y vuelva a empezar." },
      new String [] { "tAnstutMsgWrongToomanyStartOver", "Demasiados errores. Haga clic en \"Empezar de nuevo\" y vuelva a empezar." },
      new String [] { "tAnstutMsgWrongChoice", "Opción incorrecta" },
      new String [] { "tAnstutMsgWrong", "Esto no es parte de la expresión..." },
      new String [] { "tAnstutMsgCaps", "Pudo haber confundido las letras minúsculas y mayúsculas." },
      new String [] { "tFormtutMsgWrong", " no es " },
      new String [] { "tAnstutMsgGoodDoneAssess", "¡Correcto! Ahora haga clic en \""+fix0076b1+"Próximo"+fix0076b2+"\" para comenzar la evaluación.\\nDesplaze la página si es necesario." },
      new String [] { "tAnstutMsgGoodDoneIndex", "¡Correcto! Ahora haga clic en \""+fix0076b1+"Basta"+fix0076b2+"\" para regresar a la página de Ayuda.\\nDesplaze la página si es necesario." },
      new String [] { "tAnstutMsgGoodDoneQuestion", "¡Correcto! Ahora haga clic en \""+fix0076b1+"Basta"+fix0076b2+"\" para regresar a la pregunta.\\nDesplaze la página si es necesario." },
      new String [] { "tAnstutMsgGoodDoneAssess_noscroll", "¡Correcto! Ahora haga clic en \""+fix0076b1+"Próximo"+fix0076b2+"\" para comenzar la evaluación." },
      new String [] { "tAnstutMsgGoodDoneIndex_noscroll", "¡Correcto! Ahora haga clic en \""+fix0076b1+"Basta"+fix0076b2+"\" para regresar a la página de Ayuda." },
      new String [] { "tAnstutMsgGoodDoneQuestion_noscroll", "¡Correcto! Ahora haga clic en \""+fix0076b1+"Basta"+fix0076b2+"\" para regresar a la pregunta." },
      
      new String [] { "tAnstutMsgBadDone", "Su respuesta es incorrecta.\\n \\nSi necesita ayuda las instrucciones le pueden ayudar." },
      
      new String [] { "tAnstutMsgWrongCalculator", "Esto no es parte de la expresión...\\nHaga clic en el botón rojo \"C\"  para empezar de nuevo." },
        
   };      

	/**
	 * Works as a fixed sequence: the superclass constructor runs, charset is assigned, initText
	 * takes the monitor messages, and then every button and name entry is written. Nothing is
	 * read, branched on or returned. Every instance therefore gets the same Spanish content, apart
	 * from the bold tags, which were settled once when the class loaded. buttonText and nameItems
	 * are not declared in this class, so they come from Text. The puts assume those tables already
	 * exist when this body runs.
	 */
	public TextSPANISH()
	 {
         // The explicit super() runs Text's constructor before anything in this body, so inherited
         // state that Text prepares is in place before charset, initText and the puts touch it.
         super();
         // charset is an inherited field. It is set before initText runs and before any text is
         // added, so nothing in this constructor observes an earlier value.
         this.charset = "unicode";
         // Passes the static array shared by the whole class, not a per-instance copy. The bold
         // tags inside its strings were fixed when the class initialized, so later calls cannot
         // change them through this constructor.
         this.initText(textMonitorArray);

       // The continue keys map to "Ok" with a lowercase k, while the capcontinue keys below map to
       // "OK" in capitals. A caller picks the capitalisation by choosing the key.
       buttonText.put( "continue", "Ok");
       buttonText.put( "continue1", "Ok");
       buttonText.put( "continue2", "Ok");
       
       buttonText.put( "capcontinue", "OK");
       buttonText.put( "capcontinue1", "OK");
       buttonText.put( "capcontinue2", "OK");
       
       // button names for tutorial
	    buttonText.put( "resolver", "Resolver");    
   	   // resolver and solve_test are separate keys with different labels, so each tutorial button
   	   // can be relabelled on its own.
   	   buttonText.put( "solve_test", "Examinar");    
   	       
       // The parentheses are part of the label, so "(Elija uno)" shows with them wherever
       // chooseOne is looked up.
       buttonText.put("chooseOne","(Elija uno)");
	    buttonText.put( "back", "Regresar");
       // back and back2 differ only by the "<< " prefix. The arrow characters are plain text
       // inside the label, not a separate icon key.
       buttonText.put( "back2", "<< Regresar");
	    // The messages in textMonitorArray and in nameItems tell the user to click "Próximo"
	    // without the ">>". If this label is reworded, those quoted names should be changed to
	    // match, or the instructions will name a button the user cannot find.
	    buttonText.put( "next", "Próximo >>");
	    buttonText.put( "nextFailed", "Next Failed >>");
	    // skippart shows only ">>". skippartSucceed and skippartFail below add one letter before
	    // the same arrow, which keeps the three labels short and alike.
	    buttonText.put( "skippart", ">>");
	    buttonText.put( "skiptoreport", "Informe");
	    buttonText.put( "skippartSucceed", "E >>");
	    buttonText.put( "skippartFail", "I >>");
	    // The newline here is a real line-break character inside the label, so "Progreso\nde la
	    // Clase" holds two text lines in one value. This differs from the "\\n" form used in
	    // several messages.
	    buttonText.put( "studentlist", "Progreso\nde la Clase" );
	    // Keys ending in _college sit beside a base key, here studentlist. This constructor stores
	    // both. Which one is looked up is chosen by the caller, so each variant must keep exactly
	    // the base key plus "_college".
	    buttonText.put( "studentlist_college", "Progreso\nen el Curso" );
	    buttonText.put( "classreport", "Informe\nde la Clase" );
	    buttonText.put( "classreport_college", "Informe\ndel Curso" );
	    buttonText.put( "editstudent", "Editar\nEstudiante" );
	    buttonText.put( "billing", "Factura" );
	    buttonText.put( "editschool", "Editar Escuela" );
	    buttonText.put( "editschool_college", "Editar Universidad" );
	    buttonText.put( "editstandard", "Editar\nEstándar" );
	    buttonText.put( "changeview", "Cambiar\nVista" );
	    buttonText.put( "openall", "Abrir\nTodo" );
	    buttonText.put( "copygoal", "Copiar Meta" );
	    // Plural keys (unbinds) and singular keys (unbind) are stored in pairs with matching
	    // plural and singular Spanish, so a screen handling one or many students can pick the
	    // matching form.
	    buttonText.put( "unbinds", "Dar de Baja a Estudiantes" );
	    buttonText.put( "unbind", "Dar de Baja a Estudiante" );
	    buttonText.put( "unbinds2", "Borrar Estudiantes" );
	    buttonText.put( "unbind2", "Borrar Estudiante" );

            // Several clean-up keys share the label "Despejar Est" and others share "Despejar
            // Expedientes". The key, not the visible text, is what tells these buttons apart.
            buttonText.put( "unbinds3", "Despejar Est" );
	    buttonText.put( "unbind3", "Despejar Est" );
	    buttonText.put( "unbindsany", "Herramientas de Limpieza" );
	    buttonText.put( "unbindany", "Herramientas de Limpieza" );

	    buttonText.put( "unbind_justclearrecords", "Despejar Expedientes" );
	    buttonText.put( "unbinds_justclearrecords", "Despejar Expedientes" );
	    buttonText.put( "unbind_justclearstats", "Despejar Est" );
	    buttonText.put( "unbinds_justclearstats", "Despejar Est" );
	    buttonText.put( "unbinds_clearstats", "Despejar Est" );
	    buttonText.put( "unbinds_clearrecords", "Despejar Expedientes" );
	    buttonText.put( "unbind_clearstats", "Despejar Est" );
	    buttonText.put( "unbind_clearrecords", "Despejar Expedientes" );
	    // The trailing " +" is part of the label and is the only thing that sets it apart from
	    // update_grade's "Actualizar Notas" further down.
	    buttonText.put( "update_grade_clearrecords", "Actualizar Notas +" );
	    buttonText.put( "delete_db", "Borrar DB" );
	    // delete_db_ok differs from delete_db only by the exclamation mark, so the two
	    // delete-database buttons carry nearly identical text under separate keys.
	    buttonText.put( "delete_db_ok", "Borrar DB!" );
	    buttonText.put( "unbinds_only", "Dar de Baja a Estudiantes" );
	    buttonText.put( "unbind_only", "Dar de Baja a Estudiante" );
	    buttonText.put( "unbinds_delete", "Borrar Estudiantes" );
	    buttonText.put( "unbind_delete", "Borrar Estudiante" );
            buttonText.put( "remove_license", "Terminar Licencia" );
	    buttonText.put( "remove_licenses", "Terminar Licencias" );
	    buttonText.put( "assigngrades", "Asignar Notas" );
	    // "Int." is an abbreviation kept inside the label. The same abbreviated form is reused in
	    // deletelecture, addlecture, duplicatelecture and undeletelecture below.
	    buttonText.put( "lecture", "Editar Objetivos del Int." );
	    buttonText.put( "update_grade", "Actualizar Notas" );
	    buttonText.put( "update_grade_college", "Actualizar Niveles" );
	    buttonText.put( "deleteclass", "Borrar Archivo" );
	    buttonText.put( "undeleteclass", "Desborrar Archivo" );
	    buttonText.put( "duplicateclass", "Duplicar Archivo" );
	    buttonText.put( "deleteteacher", "Borrar Archivo" );
	    buttonText.put( "undeleteteacher", "Desborrar Archivo" );
	    buttonText.put( "undeletelecture", "Desborrar Objetivo del Int." );
	    buttonText.put( "deletegoal", "Borrar Archivo" );
	    buttonText.put( "deletelecture", "Borrar Objetivo del Int." );
	    buttonText.put( "addlecture", "Agregar Objetivo del Int." );
	    buttonText.put( "duplicatelecture", "Copiar Objetivos del Int." );
	    buttonText.put( "dbsearch", "Búsqueda" );
	    // dbsearch and dbsearchnow both show "Búsqueda". dbsearchnowCSR on the next line is a
	    // separate key with its own English label.
	    buttonText.put( "dbsearchnow", "Búsqueda" );
	    buttonText.put( "dbsearchnowCSR", "Lookup" );
	    buttonText.put( "undeletegoal", "Desborrar Archivo" );
	    buttonText.put( "deletestandard", "Borrar Archivo" );
	    buttonText.put( "undeletestandard", "Desborrar Archivo" );
	    // editgoal and editgoal_college hold the same text. Both are still written because the
	    // caller looks up whichever suffix it needs, and a missing variant would not fall back
	    // here.
	    buttonText.put( "editgoal", "Editar\nPrograma" );
	    buttonText.put( "editgoal_college", "Editar\nPrograma" );
	    buttonText.put( "creategoal", "Copiar/Programa\nnuevo" );
	    buttonText.put( "creategoal_college", "Copiar/Programa\nnuevo" );
	    buttonText.put( "createstandard", "Copiar/nuevo\nEstándar" );
	    // Two newline characters split this label into three text lines, while classgoal2 below
	    // holds the same words on one line for places where a single-line label is wanted.
	    buttonText.put( "classgoal", "Programa\nde la\nClase" );
	    buttonText.put( "classgoal_college", "Programa\ndel\nCurso" );
	    buttonText.put( "classgoal2", "Programa de la Clase" );
	    buttonText.put( "classgoal2_college", "Programa del Curso" );
	    buttonText.put( "studentprogress", "Progreso\ndel\nEstudiante" );
	    buttonText.put( "showreport", "Informe\ndel\nEstudiante" );
	    buttonText.put( "showstats", "Estadísticas\ndel\nServidor" );
	    buttonText.put( "addteacher", "Nuevo\nMaestro" );
	    buttonText.put( "addteacher_college", "Nuevo\nInstructor" );
	    buttonText.put( "adddistrict", "Admin\nNueva" );
	    // rqstassess and rqstassessnow share a prefix, and only the second adds "Ahora". Keeping
	    // both lets a screen offer a scheduled request and an immediate one side by side.
	    buttonText.put( "rqstassess", "Solicitar Evaluación" );
	    buttonText.put( "rqstassessnow", "Solicitar Evaluación Ahora" );
	    buttonText.put( "schedassess", "Planear Evaluación" );
	    buttonText.put( "upgrade_school", "Scheduled Upgrades" );
	    buttonText.put( "upgrade_school_now", "Mejorar Todas las Clases Ahora" );
	    buttonText.put( "newassess", "Crear Evaluación Nueva" );
	    // deleteassess, confirmdeleteassess and cancelassess all map to "Cancelar Evaluación". The
	    // shared wording means the user sees the same text at the request and confirm steps, while
	    // code still tells them apart by key.
	    buttonText.put( "deleteassess", "Cancelar Evaluación" );
	    buttonText.put( "confirmdeleteassess", "Cancelar Evaluación" );
	    buttonText.put( "undeleteassess", "Restaurar Evaluación" );
	    buttonText.put( "cancelassess", "Cancelar Evaluación" );
	    buttonText.put( "forceassess", "Forzar Evaluación" );
	    // The message buttons use shortened words such as "Resp." and "msaje." to keep the labels
	    // compact. The periods belong to the stored text.
	    buttonText.put( "msgreply", "Resp." );
	    buttonText.put( "msgreplyall", "Resp. a todos" );
	    buttonText.put( "msgforward", "Reenviar" );
	    buttonText.put( "msgdelete", "Borrar" );
	    buttonText.put( "msgcheck", "Recibir msaje." );
	    buttonText.put( "msgsend", "Redactar" );
	    buttonText.put( "msgteacher", "Enviar msaje." );
	    buttonText.put( "msgnext", "Siguiente" );
	    // addclass uses a newline to stack the label on two lines. The _college variant on the
	    // next line follows the same two-line layout with its own wording.
	    buttonText.put( "addclass", "Clase\nNueva" );
	    buttonText.put( "addclass_college", "Nuevo\nCurso" );
	    buttonText.put( "queryfilter", "Filtrar Datos" );
	    buttonText.put( "queryclass", "Preguntar Grado" );
	    buttonText.put( "queryclass_college", "Preguntar Nivel" );
	    buttonText.put( "queryadd", "Añadir Estudiantes" );
	    buttonText.put( "queryremove", "Remover Estudiantes" );
	    // enrollclass and its _college variant differ only in the closing words, "en la Clase"
	    // against "en el Curso", following the class/course split used throughout these keys.
	    buttonText.put( "enrollclass", "Inscribir\nen la Clase" );
	    buttonText.put( "enrollclass_college", "Inscribir\nen el Curso" );
	    buttonText.put( "registergrade", "Registr.\nde\nEstudiante" );
	    buttonText.put( "querygrade", "Ver BD" );
	    buttonText.put( "updategrade", "Corregir BD" );
	    buttonText.put( "sendmessage", "Redactar\nMensaje" );
	    buttonText.put( "sendmsg", "Enviar Mensaje" );
	    buttonText.put( "confirmmsg", "Haga clic para confirmar" );
            buttonText.put( "sendreply", "Enviar respuesta" );
	    buttonText.put( "editteacher", "Editar\nMaestro" );
	    buttonText.put( "editteacher_college", "Editar\nInstructor" );
	    buttonText.put( "editdistrict", "Editar\nAdmin" );
	    buttonText.put( "editclass", "Editar\nla Clase" );
	    buttonText.put( "editclass_college", "Editar\nCurso" );
	    // initItem, nextItem and the S-suffixed initItemS and nextItemS all map to "Próximo >>",
	    // and dontknow and dontknowS both map to "No sé". A change of wording has to be made to
	    // each key separately.
	    buttonText.put( "initItem", "Próximo >>" );
	    buttonText.put( "nextItem", "Próximo >>" );
	    buttonText.put( "dontknow", "No sé" );
	    buttonText.put( "initItemS", "Próximo >>" );
	    buttonText.put( "nextItemS", "Próximo >>" );
	    buttonText.put( "dontknowS", "No sé" );
	    // graph and graph2 both show "OK", matching the capitalised form used by the capcontinue
	    // keys rather than the "Ok" of the continue keys.
	    buttonText.put( "graph", "OK" );
	    buttonText.put( "graph2", "OK" );
	    buttonText.put( "open_all", "Abrir Todo" );
	    buttonText.put( "compute", "Calcular" );
	    buttonText.put( "plotreport", "Mostrar Informe" );
	    buttonText.put( "quit", "Salir" );
	    buttonText.put( "save", "Guardar" );
	    buttonText.put( "update", "Actualizar" );
	    buttonText.put( "reset", "Reajustar" );
	    // saveAlt holds the progress form "Guardando..." next to save's "Guardar", so the same
	    // button position can show either text by switching keys.
	    buttonText.put( "saveAlt", "Guardando..." );
	    buttonText.put( "start", "Empezar" );
	    buttonText.put( "explain", "Explicar" );
	    buttonText.put( "explainAlternate", "Otra Explicación" );
	    // The labels "MiGráfico" and "MiMapa" are repeated as the names mypie and mymap in
	    // nameItems, so a renamed button should be renamed there as well.
	    buttonText.put( "pieIcon", "MiGráfico");
	    buttonText.put( "mapIcon", "MiMapa");
	    buttonText.put( "explainDetail", "Más Detalles" );
	    buttonText.put( "morePractice", "Más Práctica" );
	    buttonText.put( "getHelp", "Preguntar a un Amigo" );
	    buttonText.put( "rephrase", "Reformular" );
	    buttonText.put( "dictionary", "Diccionario" );
			buttonText.put( "dictionary_full", "Diccionario" );
		buttonText.put( "options", "Opciones" );

	    // Each add on this line and the following ones writes into the same buttonText table, with
	    // one key per visible button. Keys differ only in spelling, so a typo in a key silently
	    // creates a new, unused entry.
	    buttonText.put( "msgcenter", "Mensaje" );
	    buttonText.put( "quiz", "Examen" );
            buttonText.put( "studentquiz", "Examen" );
	    buttonText.put( "classquiz", "Examen" );
	    buttonText.put( "editquiz", "Editar Examen" );
	    buttonText.put( "newquiz", "Crear Examen Nuevo" );
	    buttonText.put( "deletequiz", "Borrar Examen" );
	    buttonText.put( "confirmdeletequiz", "Borrar Examen" );
	    buttonText.put( "undeletequiz", "Desborrar Examen" );
	    buttonText.put( "duplicatequiz", "Copiar Examenes" );
	    buttonText.put( "cancelquiz", "Borrar Resultado" );
	    buttonText.put( "confirmcancelquiz", "Borrar Resultado" );
	    buttonText.put( "uncancelquiz", "Desborrar Resultado" );
	    buttonText.put( "cancelquizs", "Borrar Resultados" );
	    buttonText.put( "confirmcancelquizs", "Borrar Resultados" );
	    buttonText.put( "uncancelquizs", "Desborrar Resultados" );
	    buttonText.put( "editquizweight", "Editar Quiz Weighting" );
	    // The quiz navigation labels carry their arrows inside the text: "Empezar Examen >>" and
	    // "Siguiente Pregunta >>" point forward and "<< Pregunta Ant." points back.
	    buttonText.put( "startQuiz", "Empezar Examen >>" );
	    buttonText.put( "quizNextQ", "Siguiente Pregunta >>" );
	    buttonText.put( "quizPrevQ", "<< Pregunta Ant." );
	    buttonText.put( "submitQuiz", "Presentar Examen" );
            // The fifty quiz_button keys run from quiz_button_1 to quiz_button_50, and each key's
            // numeric suffix is also its label, e.g. quiz_button_7 → "7". There is no
            // quiz_button_0 or quiz_button_51 here, so a caller asking for a number outside 1–50
            // will not find it in this constructor.
            buttonText.put( "quiz_button_1", "1" );
	    buttonText.put( "quiz_button_2", "2" );
            buttonText.put( "quiz_button_3", "3" );
	    buttonText.put( "quiz_button_4", "4" );
            buttonText.put( "quiz_button_5", "5" );
	    buttonText.put( "quiz_button_6", "6" );
            buttonText.put( "quiz_button_7", "7" );
	    buttonText.put( "quiz_button_8", "8" );
            buttonText.put( "quiz_button_9", "9" );
	    buttonText.put( "quiz_button_10", "10" );
            buttonText.put( "quiz_button_11", "11" );
	    buttonText.put( "quiz_button_12", "12" );
            buttonText.put( "quiz_button_13", "13" );
	    buttonText.put( "quiz_button_14", "14" );
            buttonText.put( "quiz_button_15", "15" );
	    buttonText.put( "quiz_button_16", "16" );
            buttonText.put( "quiz_button_17", "17" );
	    buttonText.put( "quiz_button_18", "18" );
            buttonText.put( "quiz_button_19", "19" );
	    buttonText.put( "quiz_button_20", "20" );
            buttonText.put( "quiz_button_21", "21" );
	    buttonText.put( "quiz_button_22", "22" );
            buttonText.put( "quiz_button_23", "23" );
	    buttonText.put( "quiz_button_24", "24" );
            buttonText.put( "quiz_button_25", "25" );
	    buttonText.put( "quiz_button_26", "26" );
            buttonText.put( "quiz_button_27", "27" );
	    buttonText.put( "quiz_button_28", "28" );
            buttonText.put( "quiz_button_29", "29" );
	    buttonText.put( "quiz_button_30", "30" );
            buttonText.put( "quiz_button_31", "31" );
	    buttonText.put( "quiz_button_32", "32" );
            buttonText.put( "quiz_button_33", "33" );
	    buttonText.put( "quiz_button_34", "34" );
            buttonText.put( "quiz_button_35", "35" );
	    buttonText.put( "quiz_button_36", "36" );
            buttonText.put( "quiz_button_37", "37" );
	    buttonText.put( "quiz_button_38", "38" );
            buttonText.put( "quiz_button_39", "39" );
	    buttonText.put( "quiz_button_40", "40" );
            buttonText.put( "quiz_button_41", "41" );
	    buttonText.put( "quiz_button_42", "42" );
            buttonText.put( "quiz_button_43", "43" );
	    buttonText.put( "quiz_button_44", "44" );
            buttonText.put( "quiz_button_45", "45" );
	    buttonText.put( "quiz_button_46", "46" );
            buttonText.put( "quiz_button_47", "47" );
	    buttonText.put( "quiz_button_48", "48" );
            buttonText.put( "quiz_button_49", "49" );
	    buttonText.put( "quiz_button_50", "50" );
	    // history and review are separate keys even though both concern earlier work. review's
	    // "Repaso" also appears inside reviewFastItem and reviewBack, which add the word in
	    // parentheses.
	    buttonText.put( "history", "Historia" );
	    buttonText.put( "review", "Repaso" );
	    buttonText.put( "worksheet", "Hoja de trabajo" );
	    // The mttable labels embed the tool name and build on each other: the worksheet key
	    // prefixes "Hoja de trabajo de", and wsmttable2 appends "Avanzado" to that.
	    buttonText.put( "mttable", "QuickTables" );
	    buttonText.put( "editmttable", "Editar QuickTables" );
	    buttonText.put( "wsmttable", "Hoja de trabajo de QuickTables" );
	    buttonText.put( "wsmttable2", "Hoja de trabajo de QuickTables Avanzado" );
	    buttonText.put( "msgboard", "Forum" );
	    buttonText.put( "reviewFastItem", "Próximo (Repaso)" );
	    buttonText.put( "reviewBack", "Atrás (Repaso)" );
	    buttonText.put( "calculator", "Calculadora" );
			buttonText.put( "calculator_full", "Calculadora" );
	    // skip_step and help_step hold full sentences rather than single words, so their buttons
	    // need more width than plain "Saltar".
	    buttonText.put( "skip", "Saltar" );
	    buttonText.put( "skip_step", "Vaya al siguiente paso" );
	    buttonText.put( "help_step", "Ayúdeme a resolver esto" );
	    // exit here and quit above both map to "Salir", so the two keys show the same word.
	    buttonText.put( "exit", "Salir" );
	    buttonText.put( "close", "Cerrar" );
	    buttonText.put( "help", "Ayuda" );
	    buttonText.put( "practice", "Práctica" );
	    buttonText.put( "moveon", "Nuevo Tema" );
	    // report's "Informe" is also skiptoreport's label above, so both ways to the report read
	    // the same.
	    buttonText.put( "report", "Informe" );
	    buttonText.put( "edit", "Editar" );
	    buttonText.put( "modify", "Modificar" );
	    buttonText.put( "progress", "Progreso" );
	    buttonText.put( "print", "Imprimir" );
	    buttonText.put( "printquiz", "Imprimir Examen" );
	    buttonText.put( "learning", "Aprendiendo" );
	    buttonText.put( "search", "Buscar:" );
	    // ok here and yesitem below both show "OK", which matches the capcontinue keys rather than
	    // the "Ok" form.
	    buttonText.put( "ok", "OK" );
	    buttonText.put( "index", "Índice" );
	    buttonText.put( "language", "Idioma" );
	    buttonText.put( "register", "Registrarse" );
	    buttonText.put( "editStudentFile", "Editar Estudiante" );
	    buttonText.put( "studentList", "Lista de Estudiantes" );
	    buttonText.put( "mainMenu", "Menú Principal" );
	    buttonText.put( "cancel", "Cancelar" );
	    buttonText.put( "confirm", "Confirmar" );
	    buttonText.put( "tutorial", "tutoría" );
	    buttonText.put( "assess", "Evaluar" );
	    // assess is the verb "Evaluar" and assessment is the noun "Evaluación". Callers pick the
	    // grammatical form by key.
	    buttonText.put( "assessment", "Evaluación" );
	    // review
	    buttonText.put( "done", "Basta" );
	    // done, to_done, cc_done and doneIndex all map to "Basta". Several monitor messages and
	    // nameItems entries tell the user to click "Basta", so the label and those quotes must
	    // stay identical.
	    buttonText.put( "to_done", "Basta" );
	    buttonText.put("cc_done","Basta");
	    buttonText.put( "quote", "Citar" );	    
	    // returnpie names "Gráfico", the same word that ends the pie label "MiGráfico" above, so
	    // the user can link the return button to the pie view.
	    buttonText.put( "returnpie", "Volver a Gráfico" );	
	    buttonText.put( "doneIndex", "Basta" );
	    buttonText.put( "delete_msgs", "Borrar msajes. ya vistos" );
	    buttonText.put( "move_msgs", "Mover" );
	    // registerTeacher and registerClass have _college variants that switch "Maestro" to
	    // "Instructor" and "Clase" to "Curso", while registerStudent has only a base key.
	    buttonText.put( "registerTeacher", "Registrar Maestro" );
	    buttonText.put( "registerTeacher_college", "Registrar Instructor" );
	    buttonText.put( "classReport", "Informe de la Clase" );
	    buttonText.put( "classReport_college", "Informe del Curso" );
	    buttonText.put( "registerClass", "Crear Clase" );
	    buttonText.put( "registerClass_college", "Crear Curso" );
	    buttonText.put( "registerStudent", "Registrar Estudiante" );

	    // The yes/no pair is stored separately from yesitem and noitem on the next lines, which
	    // use "OK" and "Cancelar" instead, so a dialog chooses its wording by key.
	    buttonText.put( "yes", "Sí" );
	    buttonText.put( "no", "No" );
	    buttonText.put( "yesitem", "OK" );
	    buttonText.put( "noitem", "Cancelar" );
	    // previousitem and nextitem show bare arrows. They are distinct from the back and next
	    // keys, which carry words as well.
	    buttonText.put( "previousitem", "<<" );
	    buttonText.put( "nextitem", ">>" );
            buttonText.put( "undo", "Deshacer" );
            // "Despejar" is the label that tAnstutMsgWrongToomany and toomanymistakesfiged tell
            // the user to click. Changing it here without changing those quotes would send the
            // user to a button that no longer exists under that name.
            buttonText.put( "clear", "Despejar" );
            buttonText.put( "help", "Ayuda" );

	    // btStartOver's "Empezar de Nuevo" is the button quoted by tAnstutMsgWrongToomanyStartOver
	    // in textMonitorArray. Any rewording should keep the two in step.
	    buttonText.put( "btStartOver", "Empezar de Nuevo" );

		   // topic_main ends with an ellipsis, marking it as a prompt entry above the list of
		   // topic labels that follow.
		   buttonText.put("topic_main",		"Elegir Campo...");

		   // The same topic keys are written again into nameItems further down with different,
		   // shorter text. For example, topic_biostatistic_grades reads "Estadística de Bio " here
		   // but "Bio Estadística" there. The two tables are separate, so one key may carry
		   // different wording in each.
		   buttonText.put("topic_biostatistic_grades",		"Estadística de Bio ");
		   buttonText.put("topic_biostatistic_college",		"Estadística de Bio");

		   // From here the topic keys come in _grades and _college pairs. Some pairs hold
		   // identical text and others differ, e.g. topic_arithmetic_grades "Aritmética" against
		   // topic_arithmetic_college "Matemática Básica".
		   buttonText.put("topic_cocostatistic_grades",	"Intro a Est");
		   buttonText.put("topic_cocostatistic_college",	"Intro a Est");

		   buttonText.put("topic_ecostatistic_grades",	"Estadística de Nego");
		   buttonText.put("topic_ecostatistic_college",	"Estadística de Nego");


		   buttonText.put("topic_socstatistic_grades",	"Est de Cien Soc");
		   buttonText.put("topic_socstatistic_college",	"Est de Cien Soc");

		   buttonText.put("topic_psystatistic_grades",	"Est de Cien del Comp");
		   buttonText.put("topic_psystatistic_college",	"Est de Cien del Comp");

		   buttonText.put("topic_arithmetic_grades",	"Aritmética");
		   buttonText.put("topic_arithmetic_college",	"Matemática Básica");

		   // The colon in "topic_arithmetic:a_grades" is part of the key string, so a lookup must
		   // include ":a" exactly. The text matches the plain topic_arithmetic pair above.
		   buttonText.put("topic_arithmetic:a_grades",		"Aritmética");
		   buttonText.put("topic_arithmetic:a_college",	        "Matemática Básica");

		   buttonText.put("topic_aralgebra_grades",		"Álgebra 1");
		   buttonText.put("topic_aralgebra_college",		"Álgebra El.");

		   buttonText.put("topic_prealgebra_grades",	"Pre-Álgebra");
		   buttonText.put("topic_prealgebra_college",	"Pre-Álgebra");

		   // topic_finaccounting and topic_fbusiness have no _grades or _college suffix, so a
		   // caller that adds a suffix before looking up will not find these two.
		   buttonText.put("topic_finaccounting",		"Contabilidad Prep.");
		   buttonText.put("topic_fbusiness",	                "Fnd. Bus. Math");
                   
		   buttonText.put("topic_algebra1_grades",				"Álgebra 1");
		   buttonText.put("topic_algebra1_college",			"Álgebra El.");

		   buttonText.put("topic_algebra2_grades",				"Álgebra 2");
		   buttonText.put("topic_algebra2_college",			"Int. al Álgebra");

		   // topic_geometry, topic_midschool and the topic keys after it are stored without
		   // suffixes, unlike the algebra and arithmetic topics above, which are split by
		   // audience.
		   buttonText.put("topic_geometry",				"Geometría de Secu");

		   buttonText.put("topic_midschool",				"Matemáticas de Secu");

		   buttonText.put("topic_pcalculus",				"PreCálculo");

		   buttonText.put("topic_colalgetrig",				"Álgebra Univ Trig");


		   buttonText.put("topic_colalgebra",				"Álgebra Univ");

		   buttonText.put("topic_trigonometry",			        "Trigonometría");

		   buttonText.put("topic_prepcalculus",			       	"Prep al Cálc");

		   // The four topic_uophoenix keys ending a to d differ only in their final letter and in
		   // the number or word at the end of their labels.
		   buttonText.put("topic_uophoenixa",	       		        "UDP Mate 101");

		   buttonText.put("topic_uophoenixb",	       		        "UDP Mate 208");

		   buttonText.put("topic_uophoenixc",	       		        "UDP Mate 209");

		   buttonText.put("topic_uophoenixd",	       		        "UDP Examen de Colocación");

		   // The domain_ keys hold full spelled-out names, while the topic_ keys above hold
		   // abbreviated ones such as "Est de Cien Soc". A domain can therefore be shown in full
		   // while its topic button stays short.
		   buttonText.put("domain_bstat",				"Introducción a Bioestadística");

		   buttonText.put("domain_cstat",				"Introducción a Estadística");

		   buttonText.put("domain_estat",				"Estadística de Negocios");

		   buttonText.put("domain_sstat",				"Estadística para las Ciencias Sociales");

		   buttonText.put("domain_pstat",				"Estadística para las Ciencias Del Comportamiento");

		   buttonText.put("domain_arith",				"Aritmética");
		   // Only a few domain keys carry a _college variant, among them domain_arith,
		   // domain_arith:a and domain_alge. The rest have a base key only.
		   buttonText.put("domain_arith_college",	                "Matemática Básica");


		   // As with the topic keys, the colon belongs to the key, so domain_arith:a and
		   // domain_arith are independent entries that happen to hold the same text.
		   buttonText.put("domain_arith:a",				"Aritmética");
		   buttonText.put("domain_arith:a_college",	                "Matemática Básica");

		   buttonText.put("domain_alge",				"Álgebra");
		   buttonText.put("domain_alge_college",		        "Álgebra");

		   buttonText.put("domain_preal",				"Pre-Álgebra");

		   buttonText.put("domain_pcalc",				"Pre-Cálculo");

		   buttonText.put("domain_coalt",				"Álgebra de Universidad con Trigonometría");

		   buttonText.put("domain_colal",				"Álgebra de Universidad");

		   buttonText.put("domain_trig",				"Trigonometría");

		   buttonText.put("domain_geom",				"Geometría de Secu");

		   buttonText.put("domain_midsc",				"Matemáticas de Secu");
		   
		   buttonText.put("domain_prepcalc",				"Preparación para Cálculo");
		   
		   buttonText.put("domain_uopa",				"UDP Mate 101");

		   buttonText.put("domain_uopb",				"UDP Mate 208");

		   buttonText.put("domain_uopc",				"UDP Mate 209");

		   buttonText.put("domain_uopd",				"UDP Examen de Colocación");

			// split task buttons
			 buttonText.put("taskRegisterStudents", "Registrar Estudiante");
                         // The task button keys have names starting with task and use mixed case.
                         // Lookups must match that case exactly.
                         buttonText.put("taskResultsProgress", "Resultados y Progreso");
                         
                         // standards and goals
                          buttonText.put("taskStandardsGoals", "Estándares y Programas");
                          // The base and _college versions of taskStandardsGoals hold identical
                          // text. Both are stored so that either suffix finds a label.
                          buttonText.put("taskStandardsGoals_college", "Estándares y Programas");
                          
			// language buttons
			buttonText.put("ENGLISH", "Inglés");
			// The language keys are upper-case language identifiers and their values name each
			// language in Spanish. SPANISH matches the suffix of this class's own name.
			buttonText.put("SPANISH", "Español");
			buttonText.put("FRENCH", "Francés");
			buttonText.put("CHINESE", "Chino");
			buttonText.put("GERMAN", "Alemán");
			buttonText.put("RUSSIAN", "Ruso");

			/** formStat split buttons */
			buttonText.put("formStat_formStat","Forma");

			// restart repeats the "Empezar de Nuevo" text of btStartOver above, so the two keys
			// show the same label.
			buttonText.put("restart", "Empezar de Nuevo");
			buttonText.put("resume","Reanudar");
			buttonText.put("authorization", "Autorización");
			// explainFlash is labelled "Película", a noun naming the media shown, not the
			// "Explicar" verb used by the explain key.
			buttonText.put("explainFlash", "Película");

	    // for formStat
            buttonText.put("zoomin", "Acercarse");
            // zoomin and zoomout here match nameItems zoom_in and zoom_out and popuptext_btzoomin
            // and popuptext_btzoomout later, which use the same words.
            buttonText.put("zoomout", "Alejarse");
            // addRight, addRight2 and addRight3 share "Añadir >>". removeLeft carries the opposite
            // arrow before its word, so the arrow shows the direction items move.
            buttonText.put("addRight", "Añadir >>");
            buttonText.put("addRight2", "Añadir >>");
            buttonText.put("addRight3", "Añadir >>");
            buttonText.put("removeLeft", "<< Quitar");

	// scheduling is written with different indentation but goes into the same buttonText table as
	// every other put in this constructor.
	buttonText.put("scheduling","Crear Horario");

				//correlation
				buttonText.put("addcorrelation","Añadir Integración");
				// addcorrelation and removecorrelation mirror each other with "Añadir" and
				// "Quitar" around the same noun. nocorrelation and the next two keys are separate
				// actions.
				buttonText.put("removecorrelation","Quitar Integración");
				buttonText.put("nocorrelation","No Integración");
				buttonText.put("suspend","Suspender");
				buttonText.put("noinitialassessment","Saltar Evaluación Inicial");

             // periodic_table's "Tabla Periódica" is also the text of the pt name in nameItems, so
             // the button and the tool name read alike.
             buttonText.put("periodic_table", "Tabla Periódica");             
             buttonText.put("email_password","Contraseña de Email Ahora");
	     
	     // new_group and edit_group use a newline to stack the label. savegroup, addgroup and
	     // deletegroup below are single-line.
	     buttonText.put("new_group","Nuevo\nGrupo");
	     buttonText.put("edit_group","Editar\nGrupo");
	     buttonText.put("savegroup","Guardar Grupo");
	     buttonText.put("addgroup","Añadir Grupo");
	     buttonText.put("deletegroup","Borrar Grupo");

	     // notlearned holds a whole sentence as a button label, so it is much longer than the
	     // other button texts.
	     buttonText.put("notlearned", "No he aprendido esto todavía");


   // ----------------------------------------------------------------------
   // ----                   Multi-Purpose Names                    ----
   // ----------------------------------------------------------------------

   nameItems.put( "full__full"         , "Matemáticas"       );
   // From here the constructor fills nameItems, which holds names, tab titles, tooltips and longer
   // messages, not button captions.
   nameItems.put( "choosecurri"        , "Elija su estándar"           );
   nameItems.put( "yourchoosecurri"    , "Sus estándares"         );
   nameItems.put( "rootchoosecurri"    , "Estándares de la escuela"       );
   nameItems.put( "rootchoosecurri_college"    , "Estándares de la universidad"       );
   // delete, undo and reset here reuse the words of the matching buttonText keys, but they are
   // separate entries in a separate table and change independently.
   nameItems.put( "delete"             , "Borrar"                  );
   nameItems.put( "undo"               , "Deshacer"                    );
   nameItems.put( "reset"               , "Reajustar"                    );
   // grades and grades_college are lowercase nouns, while grade and grade_college further down are
   // capitalised.
   nameItems.put( "grades"             , "grados"                  );
   nameItems.put( "grades_college"             , "niveles"                  );
   nameItems.put( "a1"                 , "a2"                  );
   // nomoretopic_student and nomoretopic_teacher are a student/teacher pair. A caller chooses the
   // audience by picking the suffix.
   nameItems.put( "nomoretopic_student", "Usted ha terminado esta rebanada."  );
   nameItems.put( "nomoretopic_teacher", "No hay más temas aquí."  );
   // The value is joined from three literals at compile time. The "\n \n" in the middle places a
   // line holding only a space between the two sentences. Java constant folding makes this one
   // string, with no concatenation at run time.
   nameItems.put( "notopicyet", "Usted todavía no está listo para estudiar ninguno de los temas en esta rebanada."+
		"\n \nUsted debe dominar uno o más de los temas en otra(s) rebanada(s)\nantes de seleccionar un tema "+
                "aquí." );
   // This is the teacher counterpart of notopicyet, split across literals the same way, with the
   // student named in the third person.
   nameItems.put( "notopicyet_teacher", "El estudiante todavía no está listo para estudiar ninguno de los temas en esta rebanada."+
		"\n \nEl estudiante necesita dominar uno o más de los temas en otra(s) rebanada(s)\nantes de poder "+
		"seleccionar un tema aquí." );
   nameItems.put( "nomoreinlecture", "El estudiante ha dominado todos los\ntemas en el objetivo intermedio actual." );
   // onetopichere includes its own "1", while topicshere starts with a space and no number. A
   // count written directly before it still reads correctly, e.g. "3" + " temas aquí." gives "3
   // temas aquí.".
   nameItems.put( "onetopichere", "1 tema aquí." );
   nameItems.put( "topicshere", " temas aquí." );
   // _assess_slice_ and _assess_slice_teacher follow the same student/teacher split. Each is
   // joined from two literals with a real newline between its sentences.
   nameItems.put( "_assess_slice_", "Antes de trabajar en el material de esta rebanada del gráfico circular,"+
			     "\nusted necesita ser evaluado en este material." );
   nameItems.put( "_assess_slice_teacher", "Antes de que un estudiante trabaje en el material de esta rebanada del gráfico circular,"+
			     "\nel o ella necesita ser evaluado en este material." );
   // The colour keys are English colour names and the values their Spanish names, so a colour can
   // be named to the user from its key.
   nameItems.put( "blue", "azul" );
   nameItems.put( "green", "verde" );
   nameItems.put( "red", "rojo" );
   nameItems.put( "white", "blanco" );
   nameItems.put( "black", "negro" );
   nameItems.put( "cyan", "ciánico" );
   nameItems.put( "magenta", "rojo púrpura" );
   nameItems.put( "orange", "anaranjado" );
   nameItems.put( "yellow", "amarillo" );
   nameItems.put( "pink", "rosa" );
   nameItems.put( "purple", "púrpura" );
   nameItems.put( "gray", "gris" );
   nameItems.put( "lightgray", "gris claro" );
   nameItems.put( "darkgray", "gris obscuro" );
   nameItems.put( "lightgreen","verde claro");
   nameItems.put( "lightpurple","púrpura claro");
   nameItems.put( "lightblue","azul claro");

   // statistics
	nameItems.put("with", "with");
	// The df definitions spell out the abbreviations df, dfn and dfd in Spanish, keeping the
	// abbreviations themselves untranslated at the start of each value.
	nameItems.put("df_definition", "df es grados de libertad");
	nameItems.put("dfn_definition", "dfn es grados de libertad del numerador");
	nameItems.put("dfd_definition", "dfd es grados de libertad del denominador");

   // The old_ prefixed keys keep an older set of pie-chart tutorial texts beside the newer
   // tutormonit keys below. Numbered markers such as {$1} and {$3} stay literal here, and "\\n" is
   // stored as a backslash followed by n.
   nameItems.put("old_tutormonit1_grades", "El gráfico dircular de arriba representa su {$1}: \"{$2}\".\\nCada rebanada corresponde a un tema en particular.\\nEntre más grande la rebanada, más hay sobre el tema.\\nPara saber que tan bien hizo usted en '{$3}', haga clic en \"Próximo\"");
   nameItems.put("old_tutormonit1_college", "El gráfico dircular de arriba representa su {$1}.\\nCada rebanada corresponde a un tema en particular.\\nEntre más grande la rebanada, más hay sobre el tema.\\nPara saber que tan bien hizo usted en '{$3}', haga clic en \"Próximo.\"");
   nameItems.put("old_tutormonit2", "Ahora muestro en {$1} \\nla parte de \"{$2}\" que usted ya sabe.\\nHaga clic en \"Próximo\".");
   nameItems.put("old_tutormonit3", "Aquí tiene el gráfico circular entero.\\nHaga clic en \"Próximo\".");
   nameItems.put("old_tutormonit4", "Aquí tiene el gráfico circular entero para este año: \"{$1}\".\\nExaminelo con cuidado. Para el fin de año todas las rebanadas deben estar en colores brillantes.\\nHaga clic en \"Próximo\".");
   nameItems.put("old_tutormonit5", "Aquí puede ver los temas que\\nestán arriba y mas allá de su  grado.");
   nameItems.put("old_tutormonit5_college", "Aquí puede ver los temas que\\nestán arriba y mas allá de su nivel.");
   nameItems.put("old_tutormonit6", "De ahora en adelante, mostraré todos los gráficos circulares al mismo tiempo. \\nUn vistazo será suficiente para saber donde está usted.");
   nameItems.put("old_tutormonit6_1pie", "Aquí está el gráfico circular entero.\\nHaga clic en \"Próximo\".");
	nameItems.put("old_tutormonit6tab","Aquí tiene su informe para {$1}. Agregué una lengüeta para esta vista. Usted puede ver sus informes anteriores utilizando estas lengüetas.");

   nameItems.put("old_tutormonit6_block", "De ahora en adelante, mostraré todos los gráficos circulares al mismo tiempo. \\nUn vistazo será suficiente para saber donde está usted.\\nHaga clic en \"Próximo\" para ver un informe más detallado.");
   nameItems.put("old_tutormonit6_1pie_block", "Aquí está el gráfico circular entero.\\nHaga clic en \"Próximo\" para ver un informe más detallado.");
	nameItems.put("old_tutormonit6tab_block","Aquí tiene su informe para {$1}. Agregué una lengüeta para esta vista. Usted puede ver sus informes anteriores utilizando estas lengüetas, o haga clic en \"Próximo\" para ver un informe más detallado.");

   nameItems.put("old_tutormonit7", "Este gráfico se usa para navegar en el sistema. Mueva el ratón lentamente en el gráfico para ver qué es lo que usted está listo para aprender.\\nElija la pregunta que desee aprender haciendo clic en ella.");
   nameItems.put("old_tutormonit7s", "Estos gráficos se usan para navegar en el sistema. Mueva el ratón lentamente en los gráficos para ver qué es lo que usted está listo para aprender.\\nElija la pregunta que desee aprender haciendo clic en ella.");
   nameItems.put("old_tutormonit7-200full", "No hay nada más que aprender en este dominio (por el momento).\\nUsted puede ir al gráfico {$1}.");
   nameItems.put("old_tutormonit8", "Elegí la rebanada {$1} para usted. Para hacer su propia opción, haga clic en \"Atrás\", después en la rebanada que desee. Para aprender un ítem, haga clic en ella.");
   nameItems.put("old_tutormonit9", "Mueva el ratón lentamente a una pregunta. Luego haga clic en ella.\\nElegí \"{$1}\" para usted.");
   nameItems.put("old_tutormonit10", "Haga clic en \"{$1}\".");
   nameItems.put("old_tutormonit25", "Aquí tiene su informe nuevo para {$1}.");
   nameItems.put("old_tutormonit200",  "Mueva el ratón lentamente en el gráfico para ver qué es lo que usted está listo para aprender.\\nElija una pregunta que desee aprender haciendo clic en ella.");
   nameItems.put("old_tutormonit200s_grades",  "Mueva el ratón lentamente en los gráficos para ver qué es lo que usted está listo para aprender.\\nElija una pregunta que desee aprender haciendo clic en ella. Preguntas en los gráficos de \"Temas avanzados\" no son requeridos pra su clase. Proporcionan el material de enriquecimiento para extender más su estudio y prepararle para su siguiente clase.");
   nameItems.put("old_tutormonit200s_college",  "Mueva el ratón lentamente en los gráficos para ver qué es lo que usted está listo para aprender.\\nElija una pregunta que desee aprender haciendo clic en ella. Preguntas en los gráficos de \"Temas avanzados\" no son requeridos pra su curso. Proporcionan el material de enriquecimiento para extender más su estudio y prepararle para su siguiente curso.");
   // old_prerequisites_new and old_goal_new hold the same words as prerequisites_new_college and
   // goal_new_college. prerequisites_new_grades and goal_new_grades hold only fragments.
   nameItems.put("old_prerequisites_new", "Preparación");
   nameItems.put("old_goal_new", "Meta");
   nameItems.put("prerequisites_new_college", "Preparación");
   nameItems.put("goal_new_college", "Meta");
   // prerequisites_new_grades begins with a space and ends with a period. goal_new_grades is just
   // ".", so these two values are pieces meant to follow other text, not standalone labels.
   nameItems.put("prerequisites_new_grades", " por debajo.");
   nameItems.put("goal_new_grades", ".");
   // tutormonit1_grades places {$2} inside quotes before {$1}, and its _college partner uses only
   // {$1} and {$3}. The two variants do not share one marker set.
   nameItems.put("tutormonit1_grades", 		"Este gráfico circular es una ilustración de \"{$2}\"{$1}\\nCada rebanada corresponde a un tema en particular.\\nEntre más grande es la rebanada, más grande es el tema\\nPara saber que tanto sabe en \"{$3},\"\\nhaga clic en \"Próximo.\"");
   nameItems.put("tutormonit1_college", 	        "El gráfico circular es una ilustración de su {$1}.\\nCada rebanada corresponde a un tema en particular.\\nEntre más grande es la rebanada, más grande es el tema.\\nPara saber que tanto sabe en \"{$3},\"\\nhaga clic en \"Próximo.\"");
   // tutormonit2 combines the {$1} and {$2} markers with "\\n" breaks, the same encoding used
   // throughout this tutormonit family.
   nameItems.put("tutormonit2", "La parte oscura de la {$1} rebanada muestra\\ncuánto sabe usted en \"{$2}.\"\\nHaga clic en \"Próximo.\"");
   nameItems.put("tutormonit3_grades", "Aquí tiene su gráfico circular entero para \"{$1},\"\\nlos colores más oscuros que muestran que tanto conocimiento tiene usted en cada tema.\\nEste gráfico muestra su preparación para su grado.\\nHaga clic en \"Próximo.\"");
   nameItems.put("tutormonit3_college", "Aquí tiene su gráfico circular entero,\\nlos colores más oscuros muestran que tanto conocimiento tiene usted en cada tema.\\nEste gráfico muestra su preparación para su nivel.\\nHaga clic en \"Próximo.\"");
   nameItems.put("tutormonit4",  "Aquí tiene el gráfico circular para este año.\\nEs una ilustración de \"{$1}\"\\ncon los colores oscuros demostrando su conocimiento hasta hoy.\\nHaga clic en \"Próximo.\"");
   nameItems.put("tutormonit5", "Este es un gráfico circular que muestra los temas de arriba \"{$1}\" y su maestría en ellos.\\nHaga clic en \"Próximo.\"");
   nameItems.put("tutormonit6", "De ahora en adelante, le mostraré todos los gráficos al mismo tiempo. \\nUn vistazo será suficiente para saber donde está usted.\\nHaga clic en \"Próximo.\"");
   nameItems.put("tutormonit6_1pie", "Aquí tiene el gráfico circular entero.\\nHaga clic en \"Próximo.\"");
   // tutormonit6tab and its _block form below differ only in the added sentence about "Próximo".
   // The _block variants in this group each add that pointer to the more detailed report.
   nameItems.put("tutormonit6tab","Aquí tiene su informe para  \"{$1}\". Agregué una lengüeta para esta vista. Usted puede ver sus informes anteriores utilizando estas lengüetas.");

   nameItems.put("tutormonit6_block", "De ahora en adelante, le mostraré todos los gráficos al mismo tiempo. \\nUn vistazo será suficiente para saber donde está usted.\\nHaga clic en \"Próximo\" para ver un informe más detallado.");
   nameItems.put("tutormonit6_1pie_block", "Aquí tiene el gráfico circular entero.\\nHaga clic en \"Próximo\" para ver un informe más detallado.");
   nameItems.put("tutormonit6tab_block", "Aquí tiene su informe para  \"{$1}\". Agregué una lengüeta para esta vista. sted puede ver sus informes anteriores utilizando estas lengüetas, o haga clic en \"Próximo\" para ver un informe más detallado.");

   // tutormonit7 and tutormonit7s are singular and plural forms of the same navigation hint,
   // chosen by key according to how many pie charts are shown.
   nameItems.put("tutormonit7", "Este gráfico circular es utilizado para navegar en el sistema. Mueva el ratón lentamente en el gráfico circular para ver lo que usted está listo por aprender.\\nUna ventana se abrirá, mostrando lo que usted está listo por aprender.");
   nameItems.put("tutormonit7s", "Estos gráficos circulares se utilizan para navegar en el sistema. Mueva el ratón lentamente en el gráfico circular para ver lo que usted está listo por aprender.\\nUna ventana se abrirá, mostrando lo que usted está listo por aprender.");
   // tutormonit7-200full contains a hyphen in its key. Its _college variant swaps "clase" for
   // "curso" in both sentences.
   nameItems.put("tutormonit7-200full", "¡Felicitaciones! Usted ha terminado su clase.\\nHaga clic en \"Repaso\" si desea repasar el material de su clase.");
   nameItems.put("tutormonit7-200full_college", "¡Felicitaciones! Usted ha terminado su curso.\\nHaga clic en \"Repaso\" si desea repasar el material de su curso.");
 	// uopu_tutormonit7-200full is a prefixed variant of the completion message that names the
 	// courses directly instead of using a marker.
 	nameItems.put("uopu_tutormonit7-200full", "¡Felicitaciones! Usted ha terminado RES 341.\\nHaga clic en \"Repaso\" si desea repasar el material en RES 341.\\nO haga clic en \"Muévase a RES 342\" (debajo) para empezar a trabajar en RES 342.");
   // tutormonit8 and tutormonit9 each insert one name through {$1}. tutormonit10 and tutormonit25
   // below do the same in a shorter sentence.
   nameItems.put("tutormonit8", "Elegí la rebanada  \"{$1}\" para usted.\\nPara empezar a aprender una pregunta, haga clic en ella en la ventana."); 
   nameItems.put("tutormonit9", "Mueva el ratón lentamente en una pregunta. Después haga clic en ella.\\nElegí \"{$1}\" por usted.");
   nameItems.put("tutormonit10", "Haga clic en \"{$1}.\"");
   nameItems.put("tutormonit25", "Aquí tiene su nuevo informe para \"{$1}\".");
   nameItems.put("tutormonit200", "Mueva el ratón lentamente en el gráfico circular para ver lo que usted está listo por aprender.\\nSeleccione una pregunta para aprender haciendo clic en ella.");
   // The _grades and _college variants here differ in "clase" against "curso" at both places where
   // the class is named.
   nameItems.put("tutormonit200s_grades", "Mueva el ratón lentamente en los gráficos circulares para ver lo que usted está listo por aprender.\\nSeleccione una pregunta para aprender haciendo clic en ella. Las preguntas  en el gráfico circular \"Temas avanzados\" no son requeridas para su clase. Proporcionan el material de enriquecimiento para desarrollar más su estudio y prepararle para su siguiente clase.");
   nameItems.put("tutormonit200s_college", "Mueva el ratón lentamente en los gráficos circulares para ver lo que usted está listo por aprender.\\nSeleccione una pregunta para aprender haciendo clic en ella. Las preguntas  en el gráfico circular \"Temas avanzados\" no son requeridas para su curso. Proporcionan el material de enriquecimiento para desarrollar más su estudio y prepararle para su siguiente curso.");
   nameItems.put("pleasewait","Por favor espere...");
   nameItems.put("InternalError","Error interno...");
	nameItems.put("readytolearn", "Listo para aprendear");
   nameItems.put("apply", "Aplicar");
   // deleteconfirm is joined from two literals. The {$1} marker names the kind of record, and
   // "\\n" separates the warning from the instruction.
   nameItems.put("deleteconfirm" , "AVISO: Esta acción quitará permanentemente todos los datos asociados con esto {$1}."+
					"\\n Presione borrar para confirmar esta acción.");
   nameItems.put("name" , "Nombre");
   nameItems.put("class" , "Clase");
   nameItems.put("saveclass" , "Guardando la clase...");
   nameItems.put("class_college" , "Curso");
	nameItems.put("update", "Actualizar");
   nameItems.put("add", "Añadir");
	// addtwice also takes the record kind through {$1}, matching deleteconfirm's use of the same
	// marker.
	nameItems.put("addtwice", "Usted ya ha elegido esto {$1}.");
   // The tab names tabstds, tabbook, tablecture and tabdefault label views. tabdefault keeps an
   // English value, while default on the following line holds the Spanish "Por Defecto".
   nameItems.put("tabstds", "Estándar del estado");
   nameItems.put("tabbook", "Libro de texto");
   nameItems.put("tablecture", "Objetivos Int.");
   nameItems.put("tabdefault", "Default View");
   nameItems.put("default", "Por Defecto");
   nameItems.put("teacherlist", "Lista de Maestros");
   nameItems.put("teacherlist_college", "Lista de Instructores");
   nameItems.put("otherchoosecurri", "Estándares de otros Maestros");
   nameItems.put("otherchoosecurri_college", "Estándares de otros Instructores");
   // listallstudents and the other listall… entries, as well as goal_teacher_prefix and
   // goal_teacher_suffix further down, hold a single space and not an empty string.
   nameItems.put("listallstudents", " ");
   nameItems.put("zedistrict", "Distrito Escolar");
   nameItems.put("zedistrict_college", "Administración");
   nameItems.put("allschools", "Todas las escuelas");
   nameItems.put("allschools_college", "Todas las universidades");
   // The "(ningún …)" entries keep their parentheses, so they read as placeholder choices in a
   // list, apart from real names.
   nameItems.put("nostudent", "(ningún estudiante)");
   nameItems.put("nogroup", "(ningún grupo)");
   nameItems.put("allteachers", "Todos los maestros");
   nameItems.put("allteachers_college", "Todos los instructores");
   nameItems.put("alladmins", "Todos los administradores");
   nameItems.put("listallteachers", " ");
   nameItems.put("listalladmins", " ");
   nameItems.put("listallschools", " ");
   nameItems.put("noteacher", "(ningún maestro)");
   nameItems.put("noteacher_college", "(ningún instructor)");
   nameItems.put("noadmin", "(ningún administrador)");
   // newgoal starts with "- " and ends with an ellipsis, which sets the create-new choice apart in
   // a list of goal names.
   nameItems.put("newgoal", "- Nueva Meta...");
   nameItems.put("allstandards", "Todos los estándares");
   nameItems.put("copy", "Copiar");
   nameItems.put("proportionstudentknow", "Lo que se sabe");

   nameItems.put("remove", "Remover");
   nameItems.put("view", "Ver");
   nameItems.put("new", "Nuevo");
   // helpon and helpoff are a pair of toggle texts stored under separate keys.
   nameItems.put("helpon", "Ayuda desconectada");
   nameItems.put("helpoff", "Ayuda conectada");
   // The help_ keys give a one-sentence explanation for each standard action. help_view uses a
   // real newline, which is why its value is split in two.
   nameItems.put("help_default", "Este estándar será el estándar por defecto para esta clase.");
   nameItems.put("help_default_college", "Este estándar será el estándar por defecto para este curso.");
   nameItems.put("help_remove", "Remover este estándar de la clase.");
   nameItems.put("help_remove_college", "Remover este estándar del curso.");
   nameItems.put("help_view", "Ver este estándar.\nNo puede modificarlo.");
   nameItems.put("help_edit", "Este estándar se puede modificar.");
   nameItems.put("help_delete", "Borrar este estándar para siempre.");
   nameItems.put("help_copy", "Haga una copia de este estándar, para modificarlo.");
   nameItems.put("help_add", "Este estándar será añadido a la lista mostrada abajo.");
   nameItems.put("empty", "Vaciar");
   nameItems.put("edit", "Modificar");
	// texts for verbal explain
   nameItems.put("help_selectorclass1", "Lista de maestros");
   nameItems.put("help_selectorclass1_college", "Lista de instructores");
   nameItems.put("help_selectorclass2", "Lista de clases");
   nameItems.put("help_selectorclass2_college", "Lista de cursos");

   nameItems.put("help_selectorcurriculum1", "Lista de fuentes de estándares");
   nameItems.put("help_selectorcurriculum2", "Lista de estándares");
   nameItems.put("californianstandard", "(Estándar de California)");
   nameItems.put("assess_me_student", "Evaluación");
   nameItems.put("assess_me_teacher", "Evaluación");
   nameItems.put("not_assess", "no evaluado");
   // over, under and above are short words ("de", "Debajo", "Sobre"), used as building blocks
   // rather than standalone messages.
   nameItems.put("over", "de");
   nameItems.put("under", "Debajo");
   nameItems.put("above", "Sobre");
   nameItems.put("grade", "Grado");
   nameItems.put("grade_college", "Nivel");
   // grade1 to grade12 map to "Grado" plus the same number, e.g. grade7 → "Grado 7". grade13
   // breaks the pattern and maps to "Universidad".
   nameItems.put("grade1","Grado 1");
   nameItems.put("grade2","Grado 2");
   nameItems.put("grade3","Grado 3");
   nameItems.put("grade4","Grado 4");
   nameItems.put("grade5","Grado 5");
   nameItems.put("grade6","Grado 6");
   nameItems.put("grade7","Grado 7");
   nameItems.put("grade8","Grado 8");
   nameItems.put("grade9","Grado 9");
   nameItems.put("grade10","Grado 10");
   nameItems.put("grade11","Grado 11");
   nameItems.put("grade12","Grado 12");
   nameItems.put("grade13","Universidad");
   nameItems.put("allnotions", " ");
   nameItems.put("defaultchoosecurri", "Estándares de ALEKS");
   nameItems.put("prerequisites", "Preparación");
   nameItems.put("goal", "Meta");
   // prerequisites_title and prerequisites_title_grades hold the same text, while
   // prerequisites_title_college drops the trailing ": maestría de".
   nameItems.put("prerequisites_title", "Preparación: maestría de");
   nameItems.put("prerequisites_title_grades", "Preparación: maestría de");
   nameItems.put("prerequisites_title_college", "Preparación");
   nameItems.put("goal_title", "Dominio de");
   // extra_title keeps a trailing colon, and extra holds the same words without it, for use as a
   // heading or as a plain name.
   nameItems.put("extra_title", "Arriba y más allá:");
   nameItems.put("extra", "Arriba y más allá");
   nameItems.put("goal_teacher_prefix", " ");
   nameItems.put("goal_teacher_suffix", " ");
   nameItems.put("readiness_map", "Grados anteriores");
   nameItems.put("alldomains", "todos los dominios");
   nameItems.put("mypie", "MiGráfico");
   nameItems.put("mymap", "MiMapa");
   // The key "<new>" includes the angle brackets, so a lookup must pass them literally to get
   // "Ítems sin Etiqueta".
   nameItems.put("<new>", "Ítems sin Etiqueta");
   nameItems.put("cartoon", "Mensajes");
   nameItems.put("calculator", "Calculadora");
   // The _gc suffixed keys hold short names for the parts of the graphing calculator, separate
   // from the plain calculator key above.
   nameItems.put("calculator_gc", "Calculator");
   nameItems.put("equation_gc", "Y=");
   nameItems.put("table_gc", "Table");
   nameItems.put("graph_gc", "Graph");
   nameItems.put("pt", "Tabla Periódica");
   nameItems.put("aleks_calculator", "Calculadora der ALEKS");
	// assess_, quiz_, class_, group_, teacher_, school_ and student_ keys name the tabs of each
	// editor. Several hold the same word, such as "General" or "Avanzado", under different
	// prefixes.
	nameItems.put("assess_general", "General");
	nameItems.put("assess_advanced", "Avanzado");
	nameItems.put("assess_message", "Mensaje");
	nameItems.put("assess_grades", "Grados");
	nameItems.put("assess_students", "Asigne A");
	nameItems.put("assess_slices", "Rebanadas");
	nameItems.put("quiz_general", "General");
	nameItems.put("quiz_message", "Mensaje");
	nameItems.put("quiz_grades", "Grados");
	nameItems.put("quiz_schedule", "Horario");
	nameItems.put("quiz_students", "Asigne A");
	nameItems.put("class_name", "General");
	nameItems.put("class_status", "Estatus");
	nameItems.put("class_assessment", "Evaluación");
	nameItems.put("class_learning", "Aprender");
	nameItems.put("class_advanced", "Avanzado");
	nameItems.put("class_droplist", "Contenido");
	nameItems.put("class_module", "Módulo");
	nameItems.put("class_group", "Grupos");
	nameItems.put("group_general", "General");	
	nameItems.put("group_ta", "T.A.");
	nameItems.put("group_students", "Estudiantes");
	nameItems.put("teacher_general", "General");
	nameItems.put("teacher_mail", "Correo");
	nameItems.put("teacher_advanced", "Avanzado");
	// The CSR entries keep the abbreviation in every value. comments_scsr differs from
	// comments_csr by an asterisk in the text.
	nameItems.put("teacher_csr", "Solamente CSR");
        nameItems.put("special_csr", "(CSR) Especial");
        nameItems.put("comments_csr", "Notas (CSR)");
        nameItems.put("comments_scsr", "Notas* (CSR)");
	nameItems.put("school_general", "General");
	nameItems.put("school_advanced", "Avanzado");
	nameItems.put("student_general", "General");
	nameItems.put("student_advanced", "Avanzado");
	// explain_drops and explain_drop are the plural and singular lead-ins for a list of items,
	// chosen by the number of items that follow.
	nameItems.put("explain_drops", "Esta sección contiene los siguientes ítems:");
	nameItems.put("explain_drop", "Esta sección contiene el siguiente ítem:");

   // **********************************************************
	//*****Administrator->Topic->SubTopic
	nameItems.put("topic_biostatistic_grades",		 "Bio Estadística");
	// These topic keys repeat those stored in buttonText but with different wording, for example
	// "Mat Básica" against the button's "Matemática Básica". This table holds topic names, and
	// buttonText holds button captions.
	nameItems.put("topic_biostatistic_college",	     "Bio Estadística");
	nameItems.put("topic_cocostatistic_grades",	     "Intro Est");
	nameItems.put("topic_cocostatistic_college",	 "Intro Est");
	nameItems.put("topic_ecostatistic_grades",	     "Estadística de Neg");
	nameItems.put("topic_ecostatistic_college",	     "Estadística de Neg");
	nameItems.put("topic_socstatistic_grades",		 "Soc. Estadística");
	nameItems.put("topic_socstatistic_college",	     "Soc. Estadística");
	nameItems.put("topic_psystatistic_grades",		 "Est Ci del Comp");
	nameItems.put("topic_psystatistic_college",	     "Est Ci del Comp");
	nameItems.put("topic_arithmetic_grades",		 "Aritmética");
	nameItems.put("topic_arithmetic_college",		 "Mat Básica");
	nameItems.put("topic_arithmetic:a_grades",		 "Aritmética");
	nameItems.put("topic_arithmetic:a_college",		 "Mat Básica");
	nameItems.put("topic_algebra1_grades",			 "Álgebra 1");
	nameItems.put("topic_algebra1_college",		     "Álgebra El.");
	nameItems.put("topic_algebra2_grades",			 "Álgebra 2");
	nameItems.put("topic_algebra2_college",		     "Int. Álgebra");
	nameItems.put("topic_geometry",				     "Geometría");
	nameItems.put("topic_midschool",				 "Mat de la Esc. Media");
	// topic_precalculus has no counterpart among the buttonText topic keys, which use
	// topic_pcalculus for the same subject.
	nameItems.put("topic_precalculus",				 "Pre Cálculo");
	nameItems.put("topic_colalgetrig",				 "Álgebra y Trig Univ");
	nameItems.put("topic_colalgebra",				 "Álgebra Univ");
	nameItems.put("topic_trigonometry",			     "Trigonometría");
	nameItems.put("topic_prepcalculus",			     "Prep para Cálc");
	nameItems.put("topic_uophoenixa",	       		 "UDP Mat 101");
	nameItems.put("topic_uophoenixb",	       		 "UDP Mat 208");
	nameItems.put("topic_uophoenixc",	       		 "UDP Mat 209");
	nameItems.put("topic_uophoenixd",	       		 "UDP Colocación");


            // not_in_lecture puts its {$1} marker inside quotes and uses a real newline, not
            // "\\n", between its two sentences.
            nameItems.put("not_in_lecture",
                  "Esta pregunta no es parte de su próximo objetivo intermedio \"{$1}\".\n"+
                  "Por favor elija una de las preguntas iluminadas." );

                  // wrongfiged is the plain feedback for a wrong answer. The correctfiged family
                  // that follows adds navigation instructions with the bold-tagged button name.
                  nameItems.put("wrongfiged","Su respuesta es incorrecta.");
                  // With the tags present, the text reads ... clic en "<b>Próximo</b>" para ir al
                  // ... When Pack.removeFix returned true, it reads "Próximo" with no tags.
                  nameItems.put("correctfiged","¡Correcto!\\nAhora haga clic en "+
				"\""+fix0076b1+"Próximo"+fix0076b2+"\" para ir al \\nsiguiente ejercicio.\\n"+
		    "Desplace la página hacia abajo si es necesario.");
                  // The assess, index and question forms differ in the quoted button ("Próximo" or
                  // "Basta") and in where that button leads.
                  nameItems.put("correctfigedassess","¡Correcto!\\nAhora haga clic en "+
				"\""+fix0076b1+"Próximo"+fix0076b2+"\" para iniciar la evaluación.\\n"+
		    "Desplace la página hacia abajo si es necesario.");
                  nameItems.put("correctfigedindex","¡Correcto!\\nAhora haga clic en "+
				"\""+fix0076b1+"Basta"+fix0076b2+"\" para regresar a la página de Ayuda.\\n"+
		    "Desplace la página hacia abajo si es necesario.");
                  nameItems.put("correctfigedquestion","¡Correcto!\\nAhora haga clic en "+
				"\""+fix0076b1+"Basta"+fix0076b2+"\" para regresar a la pregunta.\\n"+
		    "Desplace la página hacia abajo si es necesario.");
                  // The _noscroll forms repeat their counterparts above, minus the closing
                  // sentence about scrolling down, so a caller picks one depending on whether the
                  // page needs scrolling.
                  nameItems.put("correctfiged_noscroll","¡Correcto!\\nAhora haga clic en "+
				"\""+fix0076b1+"Próximo"+fix0076b2+"\" para ir al \\nsiguiente ejercicio.");
                  nameItems.put("correctfigedassess_noscroll","¡Correcto!\\nAhora haga clic en "+
				"\""+fix0076b1+"Próximo"+fix0076b2+"\" para iniciar la evaluación.");
                  nameItems.put("correctfigedindex_noscroll","¡Correcto!\\nAhora haga clic en "+
				"\""+fix0076b1+"Basta"+fix0076b2+"\" para regresar a la página de Ayuda.");
                  nameItems.put("correctfigedquestion_noscroll","¡Correcto!\\nAhora haga clic en "+
				"\""+fix0076b1+"Basta"+fix0076b2+"\" para regresar a la pregunta.");
			// geometry constructor
                  nameItems.put("correctgct", "¡Correcto!\\nAhora haga clic en \""+ fix0076b1+"Próximo"+fix0076b2+
		    "\" para ir al siguiente ejercicio.\\nDesplace la página hacia abajo si es necesario." );
                  // The correctgct family follows the same pattern as correctfiged: four
                  // destinations, each with and without the scrolling sentence, and bold tags
                  // around "Próximo" or "Basta".
                  nameItems.put("correctgctassess", "¡Correcto!\\nAhora haga clic en \""+ fix0076b1+"Próximo"+fix0076b2+
		    "\" par iniciar la evaluación.\\nDesplace la página hacia abajo si es necesario." );
                  nameItems.put("correctgctindex", "¡Correcto!\\nAhora haga clic en \""+ fix0076b1+"Basta"+fix0076b2+
		    "\" para regresar a la página de Ayuda.\\nDesplace la página hacia abajo si es necesario." );
                  nameItems.put("correctgctquestion", "¡Correcto!\\nAhora haga clic en \""+ fix0076b1+"Basta"+fix0076b2+
		    "\" para regresar a la pregunta.\\nDesplace la página hacia abajo si es necesario." );
                  nameItems.put("correctgct_noscroll", "¡Correcto!\\nAhora haga clic en \""+ fix0076b1+"Próximo"+fix0076b2+
		    "\" para ir al siguiente ejercicio." );
                  nameItems.put("correctgctassess_noscroll", "¡Correcto!\\nAhora haga clic en \""+ fix0076b1+"Próximo"+fix0076b2+
		    "\" par iniciar la evaluación." );
                  nameItems.put("correctgctindex_noscroll", "¡Correcto!\\nAhora haga clic en \""+ fix0076b1+"Basta"+fix0076b2+
		    "\" para regresar a la página de Ayuda." );
                  nameItems.put("correctgctquestion_noscroll", "¡Correcto!\\nAhora haga clic en \""+ fix0076b1+"Basta"+fix0076b2+
		    "\" para regresar a la pregunta." );

			// accounting tutor
			nameItems.put("correct_accountingtut", "Correcto.\\nClick \""+ fix0076b1+"Próximo"+fix0076b2+
		    "\" para continuar." );
                        // The accounting-tutor feedback has assess, index and question forms
                        // beside the base entry, with bold tags around the quoted button as in the
                        // other tutor families.
                        nameItems.put("correct_accountingtut_assess", "Correcto.\\nHaga clic \""+ fix0076b1+"Próximo"+fix0076b2+
		    "\" para continuar." );
                        nameItems.put("correct_accountingtut_index", "Correcto.\\nHaga clic \""+ fix0076b1+"Basta"+fix0076b2+
		    "\" para regresar a la página de Ayuda." );
                        nameItems.put("correct_accountingtut_question", "Correcto.\\nHaga clic \""+ fix0076b1+"Basta"+fix0076b2+
		    "\"  to go back to the question." );
			// financial statement tutor
			nameItems.put("correct_tutfinancialstatement", "¡Correcto!\\nEsta caja contiene la suma "+
                      "de todos los números en la columna anterior. A menudo, ALEKS hará este "+
                      "cálculo para usted. Haga clic \""+ fix0076b1+"Próximo"+fix0076b2+"\" para continuar." );
			// Each correct_tutfinancialstatement entry is joined from three literals. They share
			// the same explanatory sentences and differ only in the closing instruction.
			nameItems.put("correct_tutfinancialstatement_assess", "¡Correcto!\\nEsta caja contiene la suma "+
                      "de todos los números en la columna anterior. A menudo, ALEKS hará este "+
                      "cálculo para usted. Haga clic \""+ fix0076b1+"Próximo"+fix0076b2+"\" para continuar." );
			nameItems.put("correct_tutfinancialstatement_index", "¡Correcto!\\nEsta caja contiene la suma "+
                      "de todos los números en la columna anterior. A menudo, ALEKS hará este "+
                      "cálculo para usted. Haga clic \""+ fix0076b1+"Basta"+fix0076b2+"\" para regresar a la página de Ayuda." );
			nameItems.put("correct_tutfinancialstatement_question", "¡Correcto!\\nEsta caja contiene la suma "+
                      "de todos los números en la columna anterior. A menudo, ALEKS hará este "+
                      "cálculo para usted. Haga clic \""+ fix0076b1+"Basta"+fix0076b2+"\" para regresar a la pregunta." );

			// figed tutors
                  nameItems.put("startoveragainfiged","Buena idea, vuelva a empezar...");
                  // These tutor feedback lines repeat wording from textMonitorArray.
                  // toomanymistakesfiged matches tAnstutMsgWrongToomany, and goodstepfiged matches
                  // tAnstutMsgGood.
                  nameItems.put("toomanymistakesfiged","Demasiados errores. Haga clic en \"Despejar\" y vuelva a empezar.");
                  nameItems.put("wascorrectfiged","¡Eso estaba bien! Hazlo de nuevo.");
                  nameItems.put("goodstepfiged","Bien...");
                  nameItems.put("goaheadfiged","Continúe...");
                  nameItems.put("closedistance","¿Está seguro de que los puntos están correctos?");
                  // The _tooltip keys hold short imperative hints for the structure-editor tools.
                  nameItems.put("atom_symbol_tooltip","Coloque el símbolo de átomo");
                  nameItems.put("bond_tooltip","Coloque el enlace");
                  nameItems.put("electron_tooltip","Coloque el electrón");
                  nameItems.put("electron_pair_tooltip","Coloque el par de electrón");
                  nameItems.put("arrow_tooltip","Colocar la flecha de resonancia");
						// lewised_warning_text breaks its line with an HTML <br> tag, unlike the
						// newline used by the variant on the next line.
						nameItems.put("lewised_warning_text","Debe colocar <br> un símbolo de átomo primero");
						nameItems.put("lewised_warning_text_nohtml","Usted necesita colocar\nun símbolo de átomo primero."); /** plain-text variant without html tags */
                  // The charge warning also uses <br>, so it is meant for a display that reads
                  // HTML.
                  nameItems.put("lewised_warning_text_charge","Para quitar la carga, <br> utilice el borrador.");

      // These orbital and structure-editor messages are stored in English and use <br> tags for
      // line breaks within the value.
      nameItems.put("empty_atom","Please answer all the questions before clicking on \"Next.\"<br><br>If you need help to solve this problem, click on \"Explain.\"");
      nameItems.put("empty_charge","Please answer all the questions before clicking on \"Next.\"<br><br>If you need help to solve this problem, click on \"Explain.\"");
      nameItems.put("empty_arrow","You've got a resonance arrow that doesn't point to a resonance stucture.<br>  You can get rid of resonance arrows you don't want by using the eraser.");
      nameItems.put("empty_bond","You've got at least one bond that doesn't point to any atom.<br>  You can get rid of the bond you don't want by using the eraser.");
      nameItems.put("missing_atom","You've missed at least one atom in your structure.");
      nameItems.put("orbital_tooltip","Place orbital");
      nameItems.put("orbital_label_tooltip","Enter orbital label");
      nameItems.put("orbital_label_click_tooltip","Click to change label");
      nameItems.put("el_up_electron_tooltip","Place up electron");
      nameItems.put("el_down_electron_tooltip","Place down electron");
      nameItems.put("empty_label","Please fill in all labels before clicking \"Next.\"");
      nameItems.put("too_many_electrons","You've got too many electrons in one orbital.");
      nameItems.put("check_hunds_rule","The structure you build does not follow Hund's Rule.");
      nameItems.put("empty_atom_orbital","Please fill in all atom orbitals before clicking \"Next.\"");
      nameItems.put("electron_num_not_equal","The number of electrons in the molecule isn't equal to the total number of electrons in the two atoms.");

   // additems, removeitems and their more… variants pair a list-introducing sentence with a count
   // form that takes the number through {$1}.
   nameItems.put( "additems" ,
      "Al añadir este ítem también añadirá lo siguiente:");
   nameItems.put( "addmoreitems" , "Al añadir este ítem también añadirá más de {$1} ítems.");
   nameItems.put( "removeitems" , "Al quitar este ítem también quitará lo siguiente:");
   nameItems.put( "removemoreitems" , "Al quitar este ítem quitará más de {$1} ítems.");
   nameItems.put( "titleitems" , "Aviso");
   // The explain entries quote the key names 'entrar' and 'escape' inside single quotes as part of
   // the message text.
   nameItems.put( "explainadditems" , "Haga clic en 'entrar' para añadir este ítem. Haga clic en 'escape' para cancelar esta acción.");
   nameItems.put( "explainremoveitems" , "Haga clic en 'entrar' para quitar este ítem. Haga clic en 'escape' para cancelar esta acción.");
   nameItems.put( "titlelecturegoal" , "Aviso");
   // "\\center{Continue?}" is stored as a backslash followed by center and the braces, so the
   // layout command reaches the value as plain characters.
   nameItems.put( "explainlecturegoal" ,
			"Este ítem no es parte de la meta\nde esta clase.\n \n\\center{Continue?}\n");
   nameItems.put( "explainlecturegoal2" , "Este ítem no es parte de la meta de esta clase.");
   // continue here holds "¿Continuar?", a question, while the button key of the same name in
   // buttonText holds "Ok". The two tables are independent.
   nameItems.put( "continue" ,
    "¿Continuar?" );

   // scroll_window and scroll_window_exit each wrap both of their lines in a literal \center{…},
   // separated by a real newline.
   nameItems.put("scroll_window",
    "\\center{Favor de desplazarse hacia abajo y}\n\\center{haga clic en Próximo.}" );

   nameItems.put("scroll_window_exit",
    "\\center{Favor de desplazarse hacia abajo y}\n\\center{haga clic en salida.}" );


	// calculator
   nameItems.put( "rad_calc" , "rad");
   // The calculator mode names keep their short English forms ("rad", "deg", "DEC", "SCI"), which
   // match the prefixes of the popuptext_rad to popuptext_sci tooltips further down.
   nameItems.put( "deg_calc", "deg");
   nameItems.put( "dec_calc", "DEC");
   nameItems.put( "sci_calc", "SCI");


   // graph tool
   nameItems.put("use_help_point",
     "Estas no son las coordenadas de un punto.\n"+
     "Si necesita ayuda para utilizar esta herramienta, haga clic en \"Ayuda.\"");
   // use_help_point and use_help_axis share their second sentence and differ only in the first,
   // which says what the entry was not.
   nameItems.put("use_help_axis",
     "Este no es un número.\n"+
     "Si necesita ayuda para utilizar esta herramienta, haga clic en \"Ayuda.\"");

	// messages
   nameItems.put("subject_email","Asunto");
   // The email column names (subject, sender, recipient, date, status) and the three status values
   // read and replied/new are separate keys.
   nameItems.put("sender_email","Remitente");
   nameItems.put("recipient_email","Destinatario");
   nameItems.put("date_email","Fecha");
   nameItems.put("status_email","Estatus");
   nameItems.put("status_read","Leídos");
   nameItems.put("status_new","Nuevos");
   nameItems.put("status_replied","Respondidos");
   nameItems.put("math", "Matemáticas");
   nameItems.put( "object"   , "Gráficos");

   // accnt and abr_accnt are the full and abbreviated forms of the same name.
   nameItems.put("accnt", "Contabilidad");
   nameItems.put("abr_accnt", "Cont.");
   nameItems.put("tools", "Herramientas");
   nameItems.put("basic_messed", "Básico");
   nameItems.put("advanced_messed", "Avanzado");

 	// answer editor feedback
   nameItems.put( "ansed_missingclosepar" ,
      "Por favor asegúrese de no olvidar el paréntesis.");
   // The answer-editor feedback keys start with ansed_. missingclosepar and missingopenpar hold
   // identical text, so the user gets the same hint for either missing parenthesis.
   nameItems.put( "ansed_missingopenpar" ,
      "Por favor asegúrese de no olvidar el paréntesis.");
   nameItems.put( "ansed_pairnocomma" ,
     "Por favor asegúrese de no olvidar una coma.");
   nameItems.put("ansed_mixednbambiguous",
     "Si su respuesta es un número mixto, por favor use el ícono de números mixtos para ingresarla.");
   nameItems.put( "ansed_mixednbambiguous_noicon",
     "Si su respuesta es un número mixto, ingresarla por favor como una fracción impropia.");
   nameItems.put( "ansed_notnumberunit",
     "Su respuesta debe ser un número seguido de una unidad.");
   nameItems.put( "ansed_nounit",
     "Por favor asegúrese de utilizar el símbolo correcto de la unidad.");
   // ansed_notnumber asks the user to finish the calculation, the hint for an answer that is not
   // yet a single number.
   nameItems.put( "ansed_notnumber",
      "Termine por favor sus cómputos.");
   nameItems.put( "ansed_nopercent",
     "Usted no escribió su respuesta como un porcentaje.");
   nameItems.put( "ansed_numfollowpercent",
     "Su respuesta debe ser un número seguido de un signo de porcentaje.");
   nameItems.put( "ansed_nodegree",
     "Asegúrese de escribir su respuesta con el signo de grado.");
   nameItems.put( "ansed_periodfordot",
     "Utilice un punto centrado para la multiplicación, no el punto gramático.");
   nameItems.put( "ansed_dotforperiod",
     "No sé que es lo que usted quiere decir con esto.");
   nameItems.put( "ansed_unitwrong",
     "Por favor asegúrese de utilizar el símbolo correcto de la unidad.");
   nameItems.put( "ansed_unitwrongcase",
     "Por favor asegúrese de utilizar el símbolo correcto de la unidad.");
   // ansed_warninches names the limit 12 inside its text, so the number appears only in the
   // message, not as a parameter.
   nameItems.put( "ansed_warninches",
     "Escriba su respuesta con un número menor que 12 para pulgadas.");
   /* no decimal feedback */
   nameItems.put("ansed_nodecimal_fraction",
     "Escriba su respuesta como una fracción. No utilice el punto decimal.");
   // The nodecimal entries name the required answer form (fraction, mixed number, radical or
   // whole-or-mixed), with a _simple variant when the simplest form is required.
   nameItems.put("ansed_nodecimal_fraction_simple",
     "Escriba su respuesta como una fracción en su forma más simple. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_mixednumber",
     "Escriba su respuesta como un número mixto. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_mixednumber_simple",
     "Escriba su respuesta como un número mixto en su forma más simple. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_radical_simple",
     "Escriba su respuesta como una expresión radical simplificada. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_wholeormixed_simple",
     "Escriba su respuesta como un número entero o como un número mixto en su forma más simple. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_generic",
     "Escriba su respuesta sin un punto decimal.");
   // The _multi entries repeat the singular ones in the plural ("sus respuestas", "fracciones")
   // for questions with several answer boxes.
   nameItems.put( "ansed_nodecimal_fraction_multi",
     "Escriba sus respuestas como fracciones. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_fraction_simple_multi",
     "Escriba sus respuestas como fracciones en su forma más simple. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_mixednumber_multi",
     "Escriba sus respuestas como números mixtos. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_mixednumber_simple_multi",
     "Escriba sus respuestas como números mixtos simplificados. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_radical_simple_multi",
     "Escriba sus respuestas como expresiones radicales simplificadas. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_wholeormixed_simple_multi",
     "Escriba sus respuestas como números enteros o como números mixtos simplificados. No utilice el punto decimal.");
   nameItems.put("ansed_nodecimal_generic_multi",
     "Escriba sus respuestas sin un punto decimal.");

   // generic0 to generic3 all hold the same sentence, so the digit in the key does not change what
   // the user reads.
   nameItems.put("ansed_feedbackrounding_generic0",
     "Por favor redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_generic1",
     "Por favor redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_generic2",
     "Por favor redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_generic3",
     "Por favor redondee su respuesta.");
   // The rounding entries name the target precision in words, e.g. tenth → "la décima más
   // cercana", 2dec → "2 lugares decimales".
   nameItems.put("ansed_feedbackrounding_tenth",
     "Redondee su respuesta a la décima más cercana.");
   nameItems.put("ansed_feedbackrounding_hundredth",
     "Redondee su respuesta a la centésima más cercana.");
   nameItems.put("ansed_feedbackrounding_thousandth",
     "Redondee su respuesta a la milésima más cercana.");
   nameItems.put("ansed_feedbackrounding_1dec",
     "Redondee su respuesta a 1 lugar decimal.");
   nameItems.put("ansed_feedbackrounding_2dec",
     "Redondee su respuesta a 2 lugares decimales.");
   nameItems.put("ansed_feedbackrounding_3dec",
     "Redondee su respuesta a 3 lugares decimales.");
   nameItems.put("ansed_feedbackrounding_dollar",
     "Redondee su respuesta al dólar más cercano.");
   nameItems.put("ansed_feedbackrounding_cent",
     "Redondee su respuesta al centavo más cercano.");
   nameItems.put("ansed_feedbackrounding_penny",
     "Redondee su respuesta al centavo más cercano.");
   nameItems.put("ansed_feedbackrounding_percent",
     "Redondee su respuesta al porcentaje más cercano.");
   nameItems.put("ansed_feedbackrounding_integer",
     "Redondee su respuesta al entero más cercano.");
   nameItems.put("ansed_feedbackrounding_whole_number",
     "Redondee su respuesta al número entero más cercano.");
   nameItems.put("ansed_feedbackrounding_foot",
     "Redondee su respuesta al pie más cercano.");
   nameItems.put("ansed_feedbackrounding_meter",
     "Redondee su respuesta al metro más cercano.");
   // The left operand is already a String, so + appends the char literal as its character, not its
   // numeric code. The same form repeats through the pi… keys.
   nameItems.put("ansed_feedbackrounding_pi1dec",
     "Utilice 3.14 para "+ '\u03C0' +" y redondee su respuesta a 1 lugar decimal.");
   nameItems.put("ansed_feedbackrounding_pi2dec",
     "Utilice 3.14 para "+ '\u03C0' +" y redondee su respuesta a 2 lugares decimales.");
   nameItems.put("ansed_feedbackrounding_pitenth",
     "Utilice 3.14 para "+ '\u03C0' +" y redondee su respuesta a la décima más cercana.");
   nameItems.put("ansed_feedbackrounding_pihundredth",
     "Utilice 3.14 para "+ '\u03C0' +" y redondee su respuesta a la centésima más cercana.");
   // pi1norounding through pi4norounding hold identical text, so the digit in the key changes
   // nothing for the user.
   nameItems.put("ansed_feedbackrounding_pi1norounding",
     "Utilice 3.14 para "+ '\u03C0' +" y no redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_pi2norounding",
     "Utilice 3.14 para "+ '\u03C0' +" y no redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_pi3norounding",
     "Utilice 3.14 para "+ '\u03C0' +" y no redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_pi4norounding",
     "Utilice 3.14 para "+ '\u03C0' +" y no redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_pi0generic",
     "Utilice 3.14 para "+ '\u03C0' +" y por favor redondee su respuesta.");
   // The rounding _multi entries repeat the singular ones, but only those from 1dec onward switch
   // to "sus respuestas". The generic and tenth-to-thousandth _multi forms keep "su respuesta".
   nameItems.put("ansed_feedbackrounding_generic0_multi",
     "Por favor redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_generic1_multi",
     "Por favor redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_generic2_multi",
     "Por favor redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_generic3_multi",
     "Por favor redondee su respuesta.");
   nameItems.put("ansed_feedbackrounding_tenth_multi",
     "Redondee su respuesta a la décima más cercana.");
   nameItems.put("ansed_feedbackrounding_hundredth_multi",
     "Redondee su respuesta a la centésima más cercana.");
   nameItems.put("ansed_feedbackrounding_thousandth_multi",
     "Redondee su respuesta a la milésima más cercana.");
   nameItems.put("ansed_feedbackrounding_1dec_multi",
     "Redondee sus respuestas a 1 lugar decimal.");
   nameItems.put("ansed_feedbackrounding_2dec_multi",
     "Redondee sus respuestas a 2 lugares decimales.");
   nameItems.put("ansed_feedbackrounding_3dec_multi",
     "Redondee sus respuestas a 3 lugares decimales.");
   nameItems.put("ansed_feedbackrounding_dollar_multi",
     "Redondee sus respuestas al dólar más cercano.");
   nameItems.put("ansed_feedbackrounding_cent_multi",
     "Redondee sus respuestas al centavo más cercano.");
   nameItems.put("ansed_feedbackrounding_penny_multi",
     "Redondee sus respuestas al centavo más cercano.");
   nameItems.put("ansed_feedbackrounding_percent_multi",
     "Redondee sus respuestas al porcentaje más cercano.");
   nameItems.put("ansed_feedbackrounding_integer_multi",
     "Redondee sus respuestas al entero más cercano.");
   nameItems.put("ansed_feedbackrounding_whole_number_multi",
     "Redondee sus respuestas al número entero más cercano.");
   nameItems.put("ansed_feedbackrounding_foot_multi",
     "Redondee sus respuestas al pie más cercano.");
   nameItems.put("ansed_feedbackrounding_meter_multi",
     "Redondee sus respuestas al metro más cercano.");
   nameItems.put("ansed_feedbackrounding_pi1dec_multi",
     "Utilice 3.14 para "+ '\u03C0' +" y redondee sus respuestas a 1 lugar decimal.");
   nameItems.put("ansed_feedbackrounding_pi2dec_multi",
     "Utilice 3.14 para "+ '\u03C0' +" y redondee sus respuestas a 2 lugares decimales.");
   nameItems.put("ansed_feedbackrounding_pitenth_multi",
     "Utilice 3.14 para "+ '\u03C0' +" y redondee sus respuestas a la décima más cercana.");
   nameItems.put("ansed_feedbackrounding_pihundredth_multi",
     "Utilice 3.14 para "+ '\u03C0' +" y redondee sus respuestas a la centésima más cercana.");
   nameItems.put("ansed_feedbackrounding_pi1norounding_multi",
     "Utilice 3.14 para "+ '\u03C0' +" y no redondee sus respuestas.");
   nameItems.put("ansed_feedbackrounding_pi2norounding_multi",
     "Utilice 3.14 para "+ '\u03C0' +" y no redondee sus respuestas.");
   nameItems.put("ansed_feedbackrounding_pi3norounding_multi",
     "Utilice 3.14 para "+ '\u03C0' +" y no redondee sus respuestas.");
   nameItems.put("ansed_feedbackrounding_pi4norounding_multi",
     "Utilice 3.14 para "+ '\u03C0' +" y no redondee sus respuestas.");
   // Here the + stands before the space in the source, but the result has the same spacing as its
   // neighbours, because the space sits inside the following literal.
   nameItems.put("ansed_feedbackrounding_pi0generic_multi",
     "Utilice 3.14 para "+ '\u03C0'+ " y por favor redondee sus respuestas.");
   // ansed_invalidcomma and ansed_endswithperiod cover formatting slips. The _bar variant below
   // covers a repeating decimal that should be written with a bar.
   nameItems.put("ansed_invalidcomma",
     "Verifique por favor sus comas.");
   nameItems.put("ansed_endswithperiod",
     "No ponga un punto al final de su respuesta por favor.");
   /* infinite decimal with bar over some digits*/
   nameItems.put( "ansed_endswithperiod_bar" ,
      "Por favor escriba su respuesta usando una barra para representar una decimal periódica.");

   // The _multi parenthesis, comma and unit entries name "sus respuestas" so that the hint covers
   // every answer box at once.
   nameItems.put( "ansed_missingclosepar_multi" ,
      "Por favor asegúrese de no haber olvidado un paréntesis en sus respuestas.");
   nameItems.put( "ansed_missingopenpar_multi" ,
      "Por favor asegúrese de no haber olvidado un paréntesis en sus respuestas.");
   nameItems.put( "ansed_pairnocomma_multi" ,
     "Por favor asegúrese de no haber olvidado una coma en sus respuestas.");
   nameItems.put("ansed_mixednbambiguous_multi",
     "Si una de sus respuestas es un número mixto, por favor use el ícono de números mixtos para ingresarla.");
   nameItems.put( "ansed_mixednbambiguous_noicon_multi",
     "Si una de sus respuestas es un número mixto, ingresarla por favor como una fracción impropia.");
   nameItems.put( "ansed_notnumberunit_multi",
     "Usted debe ingresar un número seguido de una unidad en sus respuestas.");
   nameItems.put( "ansed_nounit_multi",
     "Por favor asegúrese de utilizar el símbolo correcto de las unidades en sus respuestas.");
   nameItems.put( "ansed_notnumber_multi",
      "Termine por favor sus cómputos para cada respuesta.");
   nameItems.put( "ansed_nodegree_multi",
     "Asegúrese de escribir su respuesta con el signo de grado.");
   nameItems.put( "ansed_periodfordot_multi",
     "Utilice un punto centrado para la multiplicación, no el punto gramático.");
   nameItems.put( "ansed_dotforperiod_multi",
     "No sé que es lo que usted quiere decir con esto.");
   nameItems.put( "ansed_unitwrong_multi",
     "Por favor asegúrese de utilizar el símbolo correcto de las unidades en sus respuestas.");
   nameItems.put( "ansed_unitwrongcase_multi",
     "Por favor asegúrese de utilizar el símbolo correcto de las unidades en sus respuestas.");
   nameItems.put( "ansed_invalidcomma_multi",
     "Verifique sus comas por favor.");
   nameItems.put( "ansed_warninches_multi",
     "Escriba sus respuestas con un número menor que 12 para pulgadas.");
   nameItems.put( "ansed_endswithperiod_multi",
     "No ponga un punto al final de su respuesta por favor.");
   /* infinite decimal with bar over some digits*/
   nameItems.put( "ansed_endswithperiod_bar_multi" ,
      "Por favor escriba su respuesta usando una barra para representar una decimal periódica.");

   // The tab arrows reuse the same "<<" and ">>" as previousitem and nextitem in buttonText,
   // though stored under different keys.
   nameItems.put("previous_tab","<<");
   nameItems.put("next_tab",">>");

   // zoom_in and zoom_out match the zoomin and zoomout button labels, while zoom_on_map keeps an
   // English value.
   nameItems.put("zoom_in","Acercarse");
   nameItems.put("zoom_out","Alejarse");
   nameItems.put("zoom_on_map","Zoom on");

   // for the texts on the popup graph:
   nameItems.put( "textlecture_class"  , "Objetivo Int. alcanzado");
   // textlecture_class and textlecture_student label a line on the popup graph for the class and
   // student views. maplegend, nothing and everything name the ends of its scale.
   nameItems.put( "textlecture_student", "Límite del Objetivo Int.");
   nameItems.put("maplegend","La razón de la meta aprendida de nada a todo");
   nameItems.put( "nothing"            , "Nada");
   nameItems.put( "everything"         , "Todo");

   // start_dragging and stop_dragging are the paired hints for the start and end of a drag.
   nameItems.put("start_dragging","Empiece arrastrando aquí");
   nameItems.put("stop_dragging","Pare de arrastrar aquí");

	// The journal-entry popups here are in English and use <br> for breaks. popup_remove_dollar
	// and the two after it are in Spanish.
	nameItems.put( "popup_del_empty_row", "Many textbooks include explanations of each journal entry on the line below it.<br>Some also skip a line between entries.<br>In ALEKS, do not skip lines between journal entries.");
	nameItems.put( "popup_switch_row", "By convention, in a journal entry, credits always follow debits. <br>I moved some lines for you.");
	nameItems.put( "popup_same_month", "If the month is the same as in the previous entry, do not enter the month again. <br>I removed it for you.");
	// The escaped quotes put the dollar sign inside literal double quotes in the shown message.
	nameItems.put( "popup_remove_dollar", "No es necesario el signo (\"$\") de dólar.<br>Quité el signo por usted.");
	nameItems.put( "popup_nocheck", "Usted no necesita utilizar esta caja en el registro de este talonario.<br>(Este espacio sólo se utiliza al reconciliar cuenta de banco.)");
	nameItems.put( "popup_nofee", "Usted no necesita incorporar ningún pago en el registro de este talonario.");

	// MiMapa tutorial, student
	nameItems.put("tutormap_you_are_here","Usted está aquí");
	// The tutormap keys are student texts for the map tutorial. tutormap_0 uses "\\n", while
	// tutormap_0_every and the variants after it use real newlines, so both encodings occur in one
	// family.
	nameItems.put("tutormap_you_could_be_here","Usted podría estar aquí");
	nameItems.put("tutormap_0","También puede usar MiMapa para guiarle en su progreso en ALEKS.\\nCada punto del mapa es un posible \"estado de conocimiento,\"\\nes decir, lo que alguien pueda saber.");
	// The _every, _no, _sorry and _congrat forms all name the area through {$1}. Only the first
	// two are hypothetical ("Si usted estuviera aquí").
	nameItems.put("tutormap_0_every","Si usted estuviera aquí,\nusted tendría conocimiento de todo\nen {$1}.");
	nameItems.put("tutormap_0_no","Si usted estuviera aquí,\nusted no tendría conocimiento de nada\nen {$1}.");
	nameItems.put("tutormap_0_sorry","Lo siento pero\nusted no tiene conocimiento de\nnada\nen {$1}.");
	nameItems.put("tutormap_0_congrat","Felicitaciones,\nusted tiene conocimiento de todo\nen {$1}.");
	nameItems.put("tutormap_1","Entre más estados avanzados del conocimiento hay en la derecha,\\nmenos estados avanzados del conocimiento hay en la izquierda.");
	// tutormap_2 and tutormap_3 hold a single space, while their _same, _less and _more variants
	// carry the real text.
	nameItems.put("tutormap_2"," ");
	nameItems.put("tutormap_2_same","Si usted estuviera aquí, usted tendría el mismo\nconocimiento,\npero en diferentes cosas.");
	nameItems.put("tutormap_3"," ");
	nameItems.put("tutormap_3_less","Alguien más està aquí, que\ntiene menos conocimiento en {$1}\nque usted.");
	nameItems.put("tutormap_3_more","Alguien más està aquí, que\ntiene más conocimiento en {$1}\nque usted.");
	// tutormap_4 uses two markers, {$1} for the area and {$2} for what is being studied.
	nameItems.put("tutormap_4","Su posición en el área {$1} indica que usted está actualmente estudiando {$2}.");
	nameItems.put("tutormap_5","El color de cada punto del mapa representa lo que usted está estudiando actualmente.");
	nameItems.put("tutormap_6","Esto demuestra su trayectoria de aprendizaje en ALEKS.");
	nameItems.put("tutormap_6_futur","Esto demuestra su posible trayectoria de aprendizaje futura en ALEKS.");
	nameItems.put("tutormap_7","Al mover el ratón al punto verde se abre una ventana,\\nmostrando todas las preguntas que usted está listo por aprender.\\nUsted puede hacer clic en una de esas preguntas para empezar a aprender.");
	// tutormap_7_block adds the "Próximo" pointer to a more detailed report, following the _block
	// convention of the tutormonit entries.
	nameItems.put("tutormap_7_block", "Al mover el ratón en un punto muestra todos los conceptos que usted está listo para aprender.\\nHaga clic en \"Próximo\" para ver un informe mas detallado.");
	nameItems.put("tutormap_8","Para empezar a aprender una pregunta, haga clic en ella en la ventana.");
	nameItems.put("tutormap_9","Mueva el ratón lentamente en una pregunta. Después haga clic en ella.\\n Elegí\"{$1}\" para usted.");
	// tutormap_10, _11 and _12 hold the same "Haga clic en" text, each naming its target through
	// {$1}.
	nameItems.put("tutormap_10","Haga clic en \"{$1}.\"");
	nameItems.put("tutormap_11","Haga clic en \"{$1}.\"");
	nameItems.put("tutormap_12","Haga clic en \"{$1}.\"");

	// MiMapa tutorial, teacher
	nameItems.put("teacher_tutormap_you_are_here","Esto demuestra la posición\nde un estudiante.");
	// The teacher_tutormap keys mirror the student ones but describe a student's position in the
	// third person. teacher_tutormap_1, _2 and _3 hold a single space.
	nameItems.put("teacher_tutormap_0","Usted también puede utilizar MiMapa para ver la posición de un estudiante en ALEKS.\\nCada punto del mapa es un posible estado de conocimiento,\\nes decir todos los conceptos que alguien pudo haber dominado.");
	nameItems.put("teacher_tutormap_0_every","Un estudiante localizado aquí\npodría tener conocimiento de todo\nen {$1}.");
	nameItems.put("teacher_tutormap_0_no","Un estudiante localizado aquí\nno podría tener conocimiento de nada\nen {$1}.");
	nameItems.put("teacher_tutormap_1"," ");
	nameItems.put("teacher_tutormap_2"," ");
	nameItems.put("teacher_tutormap_2_same","Aquí está otro estudiante,\nsabiendo tanto como el de arriba,\npero diferentes cosas.");
	nameItems.put("teacher_tutormap_3"," ");
	nameItems.put("teacher_tutormap_3_less","Este otro estudiante\nha dominado\nmenos conceptos.");
	nameItems.put("teacher_tutormap_3_more","Este otro estudiante\nha dominado\nmás conceptos.");
	nameItems.put("teacher_tutormap_4","La posición del estudiante en el área {$1} indica que él está actualmente estudiando {$2}.");
	nameItems.put("teacher_tutormap_5","El color de cada punto del mapa representa\\nel tipo de conceptos que son estudiados actualmente.");
	nameItems.put("teacher_tutormap_6","Esto muestra la trayectoria de aprendizaje de nuestros estudiantes en ALEKS.");
	nameItems.put("teacher_tutormap_7","Al mover el ratón a un punto se abre una ventana exhibiendo todos los conceptos\\nque un estudiante en ese estado está listo para aprender.\\nHaciendo clic en uno de esos conceptos exhibe un ejemplo del problema.");
	nameItems.put("teacher_tutormap_8","Por ejemplo aquí están los conceptos que este estudiante está listo para aprender.");
	// teacher_tutormap_9 to _12 share one sentence, and only _9 lacks the final period.
	nameItems.put("teacher_tutormap_9","Haga clic en \"próximo\" para regresar a la página que usted acaba de dejar");
	nameItems.put("teacher_tutormap_10","Haga clic en \"próximo\" para regresar a la página que usted acaba de dejar.");
	nameItems.put("teacher_tutormap_11","Haga clic en \"próximo\" para regresar a la página que usted acaba de dejar.");
	nameItems.put("teacher_tutormap_12","Haga clic en \"próximo\" para regresar a la página que usted acaba de dejar.");

	// line_out_of_range and figed_userulercompass are standalone hints for the graph and
	// construction tools.
	nameItems.put("line_out_of_range","Este valor no cabe en el gráfico");
				nameItems.put("figed_userulercompass",
					"Utilice por favor el compás y la regla para construir su respuesta.");

	// days and months
	nameItems.put( "sun", "Domingo");
	// The day keys are three-letter English abbreviations mapped to full Spanish day names,
	// starting from sun.
	nameItems.put( "mon", "Lunes");
	nameItems.put( "tue", "Martes");
	nameItems.put( "wed", "Miércoles");
	nameItems.put( "thu", "Jueves");
	nameItems.put( "fri", "Viernes");
	nameItems.put( "sat", "Sábado");
	// The month keys include both jun/june and jul/july, mapping to the same Spanish name, so
	// either spelling finds the month.
	nameItems.put( "jan", "Enero");
	nameItems.put( "feb", "Febrero");
	nameItems.put( "mar", "Marzo");
	nameItems.put( "apr", "Abril");
	nameItems.put( "may", "Mayo");
	nameItems.put( "jun", "Junio");
	nameItems.put( "june", "Junio");
	nameItems.put( "jul", "Julio");
	nameItems.put( "july", "Julio");
	nameItems.put( "aug", "Agosto");
	nameItems.put( "sep", "Septiembre");
	nameItems.put( "oct", "Octubre");
	nameItems.put( "nov", "Noviembre");
	nameItems.put( "dec", "Diciembre");
	// The _s keys hold short month forms, mostly with a period. Mayo, Junio and Julio stay
	// unabbreviated, and june_s and july_s repeat jun_s and jul_s.
	nameItems.put( "jan_s", "En.");
	nameItems.put( "feb_s", "Feb.");
	nameItems.put( "mar_s", "Mar.");
	nameItems.put( "apr_s", "Abr.");
	nameItems.put( "may_s", "Mayo");
	nameItems.put( "jun_s", "Junio");
	nameItems.put( "june_s", "Junio");
	nameItems.put( "jul_s", "Julio");
	nameItems.put( "july_s", "Julio");
	nameItems.put( "aug_s", "Ago.");
	nameItems.put( "sep_s", "Sept.");
	nameItems.put( "oct_s", "Oct.");
	nameItems.put( "nov_s", "Nov.");
	nameItems.put( "dec_s", "Dic.");

	// calendar legends
		nameItems.put("assess_legend","Evaluación programada");
		// The calendar legend entries are mostly Spanish, but today_legend and select_legend keep
		// English values.
		nameItems.put("active_legend","Petición activa");
		nameItems.put("lecture_legend","Último día para el Objetivo Int.");
		nameItems.put("cancel_legend","No evaluaciones automáticas");
		nameItems.put("today_legend","Today");
		nameItems.put("select_legend","Selection");	
		nameItems.put("duequiz_legend", "Examen vencido para");
		nameItems.put("schedulequiz_legend", "Examen programado para");

         // The popuptext_ statistics entries label sums and averages. sum and sumx both map to
         // "Suma", and popuptext_button_sum is a separate upper-case form.
         nameItems.put("popuptext_average", "Promedio de la muestra");
	 nameItems.put("popuptext_sum", "Suma");
	 nameItems.put("popuptext_sumx", "Suma");
	 nameItems.put("popuptext_sumx2", "Suma de cuadrados");
	 nameItems.put("popuptext_sort", "Clasificar");
         nameItems.put("popuptext_button_sum", "SUMA");
	 nameItems.put("popuptext_unbiased", "Muestra");
	 nameItems.put("popuptext_standarddeviation", "desviación estándar");
	 nameItems.put("popuptext_sendtoansed","Envíe el resultado actual al editor de respuestas");
	 nameItems.put("popuptext_stackmem", "Haga clic en \"Almacenar\" para guardar elementos aquí");

	// The calculator tooltips put the button name before a newline and the explanation after it,
	// e.g. "Rad:" then "Cambie al modo de radián".
	nameItems.put("popuptext_rad","Rad:\nCambie al modo de radián");
	nameItems.put("popuptext_deg","Deg:\nCambie al modo del grado");
	nameItems.put("popuptext_dec","DEC:\nConvierta el número a\nun decimal");
	nameItems.put("popuptext_sci","SCI:\nConvierta el número a\nnotación científica");
	nameItems.put("popuptext_memadd","Añadir Memoria:\nAñadir el valor en exhibición\nal valor en la memoria");
	nameItems.put("popuptext_memsub","Sustraer Memoria:\nSustraer el valor en exhibición\ndel valor en la memoria");
	nameItems.put("popuptext_memrecall","Revocar Memoria:\nExhibir valor almacenado\nen memoria");
	nameItems.put("popuptext_memclear","Despejar Memoria:\nQuitar valor almacenado\nen memoria");
	nameItems.put("popuptext_clear","Despejar:\nDespejar todas las operaciones");
	nameItems.put("popuptext_clearentry","Despejar Entrada:\nDespejar la última entrada");
	nameItems.put("popuptext_send","Envíe A:\nEnvíe el resultado actual\na la caja de respuestas");
	// The key is built as "popuptext_" + 3003. String concatenation turns the int into its digits,
	// giving "popuptext_3003" in the same form as the literal keys popuptext_3010 to
	// popuptext_3012 that follow.
	nameItems.put("popuptext_"+ 3003,"Deshacer:\nDeshacer la última operación");
	nameItems.put("popuptext_3010","Almacenar:\nGuardar valor en exhibición\nen memoria");
	nameItems.put("popuptext_3011","Almacenar Plus:\nAñadir valor en exhibición\nal valor en la memoria");
	// popuptext_3012_arrow extends popuptext_3012 with two more lines about the right arrow, for
	// the version of the control that has one.
	nameItems.put("popuptext_3012_arrow","Revocar:\nExhibir el valor más reciente\nalmacenado en la memoria.\nUse la flecha de la derecha\npara revocar otros valores");
	nameItems.put("popuptext_3012","Revocar:\nExhibir el valor más reciente\nalmacenado en la memoria");
			// popuptext_equal, reset and help keep the name-then-explanation layout. reset and
			// help start with a leading space in their values.
			nameItems.put("popuptext_equal","Evalúe:\nRealice el cálculo");
			nameItems.put("popuptext_reset"," Reajuste:\nquite todos los cambios");
			nameItems.put("popuptext_help"," Ayuda:\nvea las páginas de ayuda");
			// periodic table button of the calculator
			nameItems.put("popuptext_pt", "Abrir la Tabla Periódica");
				// function graphing calculator
				nameItems.put("popuptext_btmode","Modo");
				// The graphing-calculator tooltips are mostly single names, with popuptext_bttrace
				// the exception, spanning three lines.
				nameItems.put("popuptext_btwindow","Ventana");
				nameItems.put("popuptext_btzoom","Zoom");
				// The value is joined from two literals with a real newline, so the tooltip spans
				// three text lines.
				nameItems.put("popuptext_bttrace","Trace la función\nmoviendo el ratón a la izquierda o derecha\n"+
													"o use las flechas de abajo.");
				nameItems.put("popuptext_btleftarrow","Trace a la Izquierda");
				nameItems.put("popuptext_btrightarrow","Trace a la Derecha");
				nameItems.put("popuptext_btdraw","Dibujar");
				nameItems.put("popuptext_btdrawline","Dibujar Línea");
				nameItems.put("popuptext_btdrawtext","Dibujar Texto");
				nameItems.put("popuptext_btregion","Región");
				nameItems.put("popuptext_bteraser","Borrador");
				nameItems.put("popuptext_btvalue","Valor");
				nameItems.put("popuptext_btzerofct","Cero");
				nameItems.put("popuptext_btextrema","Extrema");
				nameItems.put("popuptext_btintersec","Intersección");
				nameItems.put("popuptext_btx","X");
				nameItems.put("popuptext_btt","T");
				nameItems.put("popuptext_bttheta","Theta");
				nameItems.put("popuptext_btn","n");
				nameItems.put("popuptext_btsum","Suma");
				nameItems.put("popuptext_btconvfrac","Conversión a Fracción");
				nameItems.put("popuptext_btconvsci","Conversión a Notación Cientifica");
				nameItems.put("popuptext_btconvpolar","Conversión a Polar");
				nameItems.put("popuptext_btconvrect","Conversión a Rectangular");
				nameItems.put("popuptext_btmatrix","Matriz");
				nameItems.put("popuptext_btmatrix2","Matriz");
				nameItems.put("popuptext_btmatrixinverse","El inverso de la Matriz");
				nameItems.put("popuptext_btdet","Determinante");
				nameItems.put("popuptext_btreduce","Reducción de Matriz");
				nameItems.put("popuptext_btfactorial","Factorial");
				nameItems.put("popuptext_btcombination","Combinaciones");
				nameItems.put("popuptext_btpermutation","Permutaciones");
				// popuptext_btcomplex keeps an English value, while btcomplexminus and
				// btcomplexpolar hold Spanish names.
				nameItems.put("popuptext_btcomplex","Complex Rectangular");
				nameItems.put("popuptext_btcomplexminus","Rectangular Complejo");
				nameItems.put("popuptext_btcomplexpolar","Complejo Polar");
				nameItems.put("popuptext_btcos","Coseno");
				nameItems.put("popuptext_btsin","Seno");
				nameItems.put("popuptext_bttan","Tangente");
				nameItems.put("popuptext_btarccos","Arcocoseno");
				nameItems.put("popuptext_btarcsin","Arcoseno");
				nameItems.put("popuptext_btarctan","Arcotangente");
				nameItems.put("popuptext_btzoomin", "Acercarse");
				nameItems.put("popuptext_btzoomout", "Alejarse");
				nameItems.put("popuptext_btsquarex","Zoom Square X");
				nameItems.put("popuptext_btsquarey","Zoom Square Y");
				nameItems.put("popuptext_btsquare","Cuadrado");
				nameItems.put("popuptext_btsquareroot","Raíz Cuadrada");
				nameItems.put("popuptext_btinverse","Inverso");
				nameItems.put("popuptext_btpower","Potencia");
				nameItems.put("popuptext_btln","Logaritmo en base e");
				nameItems.put("popuptext_btexponential","Exponencial");
				nameItems.put("popuptext_btlog","Logaritmo en base 10");
				nameItems.put("popuptext_bttenpower","Potencias de 10");
				nameItems.put("popuptext_btadd","Más");
				nameItems.put("popuptext_btminus","Menos");
				nameItems.put("popuptext_bttimes","Por");
				nameItems.put("popuptext_btdivide","Divida");
				nameItems.put("popuptext_btabsolutevalue","Valor Absoluto");
				nameItems.put("popuptext_btinteger","Parte de Entero");
				nameItems.put("popuptext_bticomplex","Complejo i");
				nameItems.put("popuptext_btpi","Pi");

					// The digit and point tooltips spell each key out in Spanish, e.g.
					// popuptext_btseven → "Siete".
					nameItems.put("popuptext_btone","Uno");
					nameItems.put("popuptext_bttwo","Dos");
					nameItems.put("popuptext_btthree","Tres");
					nameItems.put("popuptext_btfour","Cuatro");
					nameItems.put("popuptext_btfive","Cinco");
					nameItems.put("popuptext_btsix","Seis");
					nameItems.put("popuptext_btseven","Siete");
					nameItems.put("popuptext_bteight","Ocho");
					nameItems.put("popuptext_btnine","Nueve");
					nameItems.put("popuptext_btzero","Cero");
					nameItems.put("popuptext_btpoint","Punto");
					nameItems.put("popuptext_btrec","Revocar entrada anterior");
					nameItems.put("popuptext_btparenthesis","Paréntesis");
					nameItems.put("popuptext_arrowup","Mover tabla hacia arriba");
					nameItems.put("popuptext_arrowdown","Mover tabla hacia abajo");
					nameItems.put("popuptext_edit_table","Modificar el ajuste de tabla");
					// Lewis structure editor
					nameItems.put("popuptext_btdot","Añadir electrón");
					// The Lewis-structure tooltips name each tool's action. The orbital and
					// electron tooltips from popuptext_btorbital to popuptext_bteerasor keep
					// English values.
					nameItems.put("popuptext_btdotpair","Añadir par de electrón");
					nameItems.put("popuptext_btbond","Añadir enlace");
					nameItems.put("popuptext_btatomsymbol","Añadir el símbolo del átomo");
					nameItems.put("popuptext_bterasor","Borrador");
					nameItems.put("popuptext_btstartover","Empezar de nuevo");
					nameItems.put("popuptext_btarrow","Agregar flechas de resonancia");
					nameItems.put("popuptext_btcharge","Colocar carga");
					nameItems.put("popuptext_btchargeremove","Quitar carga");
					nameItems.put("popuptext_btorbital","Add orbital");
					nameItems.put("popuptext_btupelectron","Add up electron");
					nameItems.put("popuptext_btdownelectron","Add down electron");
					nameItems.put("popuptext_bteerasor","Eraser");
					// The vector tooltips share the noun "vector". popuptext_eraser repeats
					// "Borrador" from bterasor above under a separate key.
					nameItems.put("popuptext_draw_vector", "Trazar vector");
					nameItems.put("popuptext_scale_vector", "Vector escala");
					nameItems.put("popuptext_move_vector", "Mover vector");
					nameItems.put("popuptext_eraser", "Borrador");
					nameItems.put("popuptext_point", "Lápiz");
					nameItems.put("popuptext_pencil", "Lápiz");
					nameItems.put("popuptext_pencil_graph", "Lápiz");
					nameItems.put("popuptext_ruler", "Regla");
					nameItems.put("popuptext_aleks_ruler", "La regla de ALEKS");
					// popuptext_region and its line_, bigdot_, full_ and hline_ variants all hold
					// "Sombree una región", so the region tools show the same tooltip.
					nameItems.put("popuptext_region", "Sombree una región");
					nameItems.put("popuptext_line_region", "Sombree una región");
					nameItems.put("popuptext_bigdot_region", "Sombree una región");
					nameItems.put("popuptext_full_region", "Sombree una región");
					nameItems.put("popuptext_hline_region", "Sombree una región");
					nameItems.put("popuptext_broken", "Punteada");
					nameItems.put("popuptext_plot_point", "Marque un punto dondequiera");
					nameItems.put("popuptext_graph", "Gráfica");
					nameItems.put("popuptext_s_asymptote", "Asíntota Inclinada");
					nameItems.put("popuptext_h_asymptote", "Asíntota Horizontal");
					nameItems.put("popuptext_v_asymptote", "Asíntota Vertical");
					nameItems.put("popuptext_circle", "Círculo"); 
					nameItems.put("popuptext_ellipse", "Elipse"); 
					nameItems.put("popuptext_parabola", "Parábola"); 
					nameItems.put("popuptext_hyperbola", "Hipérbola");
					nameItems.put("popuptext_open_point", "Punto Abierto");
					nameItems.put("popuptext_closed_point", "Punto Cerrado");
					nameItems.put("popuptext_empty", "Punto Vacío");
					nameItems.put("popuptext_filled", "Punto Llenado");
					nameItems.put("popuptext_line_interval", "Región");
					
					// These answer tooltips repeat the nosolution, infinitelymany, doesnotexist,
					// nomode, cantfactor and lim names further down, with a popuptext_ prefix. The
					// two sets are separate entries.
					nameItems.put("popuptext_nosolution", "No tiene solución");
					nameItems.put("popuptext_infinitelymany", "Infinitamente muchos");
					nameItems.put("popuptext_doesnotexist", "No Existe");
					nameItems.put("popuptext_nomode", "No Mode");
					nameItems.put("popuptext_cantfactor", "No se puede factorizar");
					nameItems.put("popuptext_lim", "Límite");
					nameItems.put("popuptext_compass", "Compás");
					nameItems.put("popuptext_protractor", "Transportador");
					
					nameItems.put("popuptext_draw_square", "Dibujar un cuadrado");
					nameItems.put("popuptext_join_point", "Punto de unión");
					nameItems.put("popuptext_lewis", "Estructura Lewis");
					nameItems.put("popuptext_chem_eq", "Ecuación química");
					nameItems.put("popuptext_sci_not", "Notación Científica");
					nameItems.put("popuptext_sub", "Subíndice");
					nameItems.put("popuptext_fraction", "Fracción");
					nameItems.put("popuptext_list", "Lista");
					nameItems.put("popuptext_pow", "Potencia");
					nameItems.put("popuptext_square_root", "Raíz cuadrada");
					nameItems.put("popuptext_degree", "Grado");
					nameItems.put("popuptext_dot", "Centered dot");
					nameItems.put("popuptext_pi", "Pi");
					nameItems.put("popuptext_mu", "Símbolo mu");
					nameItems.put("popuptext_electron", "Electrón");
					nameItems.put("popuptext_chemarrow", "Flecha");

          // ansed_copy1 and ansed_copy2 hold the two halves of one phrase, each stored under its
          // own key.
          nameItems.put("ansed_copy1", "Copiar resultado actual");
          nameItems.put("ansed_copy2", "de la calculadora");
         // calculator errors
         nameItems.put("syntax_error","Error de Sintaxis");
         // The calculator error names are keyed by error kind. Most map to "Indefinido", so
         // several distinct errors look the same to the user.
         nameItems.put("undefined","No definido");
         nameItems.put("not_a_number","Indefinido");
         // out_of_bounds and value_too_large both read "Valor Demasiado Grande".
         nameItems.put("out_of_bounds","Valor Demasiado Grande");
			nameItems.put("value_too_large", "Valor Demasiado Grande");
         nameItems.put("not_integer","Indefinido");
         nameItems.put("cannot_inverse_matrix","Indefinido");
         nameItems.put("matrix_not_square","Indefinido");
         nameItems.put("determinant_not_square","Indefinido");
         nameItems.put("division_by_zero","Indefinido");        // división por cero
         nameItems.put("not_matrices_same_size","Indefinido");  // dos matrices no son del mismo tamaño
         nameItems.put("cannot_eval_in_matrix","Indefinido");   // una expresión no se puede evaluar en una matriz
         nameItems.put("wrong_matrix_size","Indefinido");
         nameItems.put("infinity","Indefinido");                // más infinito
         nameItems.put("neginfinity","Indefinido");             // menos infinito
         // These answer names have the same text as the popuptext_ set above, apart from nomode,
         // which is "No mode" here and "No Mode" there.
         nameItems.put("nosolution","No tiene solución");
         nameItems.put("infinitelymany","Infinitamente muchos");
         nameItems.put("doesnotexist","No Existe");
         nameItems.put("nomode","No mode");
         nameItems.put("cantfactor","No se puede factorizar");
         nameItems.put("lim","Límite");
	// close_window is lower-case, unlike most other labels.
	nameItems.put("close_window","cerrar ventana");
	// help messages of the construction tools
	nameItems.put("place_compass_pt","Colocando la punta del compás");
	// The construction-tool messages describe the step in progress as a gerund ("Colocando …",
	// "Eligiendo …", "Trazando …"). change_radius is an instruction instead.
	nameItems.put("place_center","Colocando el centro");
	nameItems.put("choose_radius","Fijar anchura del compás");
	nameItems.put("draw_arc","Trazando el arco");
	nameItems.put("change_radius","Haga clic aquí para fijar la anchura del compás");
	nameItems.put("place_vertex","Colocando el vértice");
	nameItems.put("place_rectangle","Colocando rectángulo");
	nameItems.put("choose_orientation","Eligiendo orientación");
	nameItems.put("place_circle_center","Colocando el centro");
	nameItems.put("place_circle","Colocando el círculo");
	nameItems.put("place_ellipse_center","Colocando el centro");
	nameItems.put("place_ellipse_vertex","Colocando el vértice");
	nameItems.put("place_ellipse_covertex","Colocando covértice");
	nameItems.put("place_parabola_vertex","Colocando el vértice");
	nameItems.put("choose_parabola_orientation","Eligiendo orientación");
	nameItems.put("place_parabola_another_point","Colocando otro punto");
	nameItems.put("place_hyperbola_center","Colocando el centro");
	nameItems.put("place_hyperbola_vertex","Colocando el vértice");
	nameItems.put("place_hyperbola_rectangle","Colocando rectángulo");
	
	// vsepr_click_move and please_refresh are the last entries written. Nothing follows in the
	// constructor, so the object holds every text listed above once it returns.
	nameItems.put("vsepr_click_move","Haga clic para cambiar la vista");
	nameItems.put("please_refresh","Por favor haga clic en el botón de \"actualizar\" o de \"recargar\" de su navegador.");

   }// constructor


}
