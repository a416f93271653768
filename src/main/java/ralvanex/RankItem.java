/*
 * Holds a username and score pair; both fields are public and mutable.
 */
package ralvanex;

public class RankItem {

    public RankItem(String username,int score){
        this._username=username;
        this._score=score;
    }

    public String _username;

    public int  _score;

}
