/*
 * Holds unit text that ChangeTree matched to a prefix+unit pair only when ignoring case. It is
 * written under the tag "unitwrongcase", and HasWrongCaseUnit returns its stored text.
 */
package fenveNex.ansed;

class eq1UnitWrongCase extends eq1Unit
{

    public eq1UnitWrongCase(AnsEd anApplet)
    {
        super(anApplet);
    }

    public eq1UnitWrongCase(AnsEd anApplet, String s)
    {
        super(anApplet,s);
        PosCaret=0;
    }
 
    public eqBase getClone()
    {
        return new eq1UnitWrongCase(theApplet,theText);
    }

    protected String TextName()
    {
        return "unitwrongcase";
    }

    public String HasWrongCaseUnit()
    {
        return theText;
    }
}
