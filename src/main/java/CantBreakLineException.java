// All we need here is an empty class definition; everything
// interesting is done in the inherited Exception base class
class CantBreakLineException extends Exception {}
