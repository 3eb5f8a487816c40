/*
 * Scene that, when given a "questions" parameter, reports its answer as the list of answers to
 * each question, and prints that answer after each mouse press.
 */
package fenveNex.moved;

import fenveNex.jdk.MouseEvent;
import fenveNex.moved.javaTools.java.util.ArrayList;
import fenveNex.moved.javaTools.java.util.Iterator;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

public class SpecifiedAnswerScene extends RunnableScene {
    
    private InstructionParams questions;
    
    public SpecifiedAnswerScene(SceneContainer sceneContainer) {
        super(sceneContainer);
    }
    
    public void initSceneStep1(SceneParameters params) {
        // Stays null when the parameters hold no "questions" entry, which makes getAnswer fall
        // back to the parent behaviour.
        questions = (InstructionParams) params.get("questions");
        super.initSceneStep1(params);
    }
    
    public void mousePressed(MouseEvent event) {
        super.mousePressed(event);
        System.out.println("-----------------");
        System.out.println(getAnswer());
    }
    
    public String getAnswer() {
        if (questions == null) {
            return super.getAnswer();
        }
        return getAnswerList().toString();
    }

    /**
     * Holds one entry per question, in iteration order; each InstructionParams is wrapped in a
     * Question bound to this scene and answered.
     */
    private ArrayList getAnswerList() {
        ArrayList list = new ArrayList();
        Iterator questionIterator = questions.iterator();
        while (questionIterator.hasNext()) {
            InstructionParams question = (InstructionParams) questionIterator.next();
            list.add(new Question(question,this).answerTheQuestion());
        }
        return list;
    }
}
