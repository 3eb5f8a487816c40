/*
 * Holds unit text that ChangeTree found in no prefix+unit pair, even ignoring case. It is written
 * under the tag "unitwrong", and HasWrongUnit returns its stored text.
 */
package fenveNex.ansed;

class eq1UnitWrong extends eq1Unit
{

    public eq1UnitWrong(AnsEd anApplet)
    {
        super(anApplet);
    }

    public eq1UnitWrong(AnsEd anApplet, String s)
    {
        super(anApplet,s);
        PosCaret=0;
    }
    
    public eqBase getClone()
    {
        return new eq1UnitWrong(theApplet,theText);
    }

    protected String TextName()
    {
        return "unitwrong";
    }

    public String HasWrongUnit()
    {
        return theText;
    }
}
