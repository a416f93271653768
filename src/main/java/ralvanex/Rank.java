package ralvanex;

/**
 * One ranking result: the user's place, the user's total, and the ranked entries.
 */
public class Rank
{
    public int _userPlace;//用户在该排行榜中的名次
    public int _total;//用户在该排行榜中的总分
    public RankItem[] item;//排行榜的名次

}
